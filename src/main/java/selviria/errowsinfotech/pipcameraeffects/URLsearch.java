/*
 * Calls a SOAP web service through ksoap2 to fetch a list of names for a user and folder, and
 * returns them as a string array. getFolderNames builds a request with five named properties and
 * attaches it to a .NET-style envelope. It sends the request synchronously through an
 * HttpTransportSE, then reads each property of the reply as a string. The shared StrictMode policy
 * is applied to the calling thread first, so the blocking network call is not rejected by a
 * stricter thread policy.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(9)
public class URLsearch {

	/**
	 * Built once when the class loads and reused by every call; permitAll turns off all StrictMode
	 * checks for whichever thread it is set on.
	 */
	static StrictMode.ThreadPolicy permitAllPolicy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();

	/**
	 * Sends userId as UserId and folderName as FolderName to the GetAppsData call, and returns one
	 * string per property of the reply. It never returns null; any failure gives an empty array.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] getFolderNames(String userId, String folderName, int limit) {
		String METHOD_NAME = "GetAppsData";
		String SOAP_ACTION = "GetAppsData" + "/" + METHOD_NAME;
		String NAMESPACE = "GetAppsData";
		String URL = "https://apps.pipservice.example/AppDataAccessService.asmx?WSDL";


		// This replaces the calling thread's policy for good, not only for this call; nothing
		// restores it afterwards.
		StrictMode.setThreadPolicy(permitAllPolicy);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);

		// Request the names of the files in the given folder
		PropertyInfo piUserId = new PropertyInfo();
		piUserId.setName("UserId");
		piUserId.setValue(userId);
		request.addProperty(piUserId);
		PropertyInfo piPassword = new PropertyInfo();
		piPassword.setName("Password");
		piPassword.setValue("YOUR_SERVICE_PASSWORD");
		request.addProperty(piPassword);
		PropertyInfo piPackageId = new PropertyInfo();
		piPackageId.setName("PackageId");
		piPackageId.setValue("selviria.errowsinfotech.pipcameraeffects");
		request.addProperty(piPackageId);
		PropertyInfo piFolderName = new PropertyInfo();
		piFolderName.setName("FolderName");
		piFolderName.setValue(folderName);
		request.addProperty(piFolderName);
		PropertyInfo piCallActionName = new PropertyInfo();
		piCallActionName.setName("CallActionName");
		piCallActionName.setValue("NAME");
		request.addProperty(piCallActionName);

		envelope.setOutputSoapObject(request);
		// Switches ksoap2 to the serialization style that .NET services expect.
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// Transport errors are only logged here. The envelope then holds no usable reply, so the
		// getResponse block below fails and the method returns an empty array.
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		String[] folderNames;
		try {
			SoapObject result = (SoapObject) envelope.getResponse();



			// The array is sized from the reply's property count and filled in order; for example,
			// a reply with 3 child elements gives 3 strings.
			folderNames = new String[result.getPropertyCount()];

			for (int i = 0; i < result.getPropertyCount(); i++) {

				folderNames[i] = result.getProperty(i).toString();
			}

		} catch (SoapFault e) {
			// A server fault and any other failure, including a null reply or one that is not a
			// SoapObject, both end in an empty array.
			folderNames = new String[0];
		} catch (Exception e) {
			folderNames = new String[0];
		}

		return folderNames;
	}

}
