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

	static StrictMode.ThreadPolicy Advancepolicy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();

	/**
	 * Sends FrameName as UserId and pattern as FolderName to the GetAppsData call, and returns one
	 * string per property of the reply. It never returns null; any failure gives an empty array.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_url_as_asked(String FrameName, String pattern, int limit) {
		String METHOD_NAMEname = "GetAppsData";
		String SOAP_ACTIONname = "GetAppsData" + "/" + METHOD_NAMEname;
		String NAMESPACE = "GetAppsData";
		String URL = "https://apps.pipservice.example/AppDataAccessService.asmx?WSDL";


		// Lets the blocking network call below run on whatever thread calls this, including the
		// main thread.
		StrictMode.setThreadPolicy(Advancepolicy);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);

		// Request the names of the files in the given folder
		PropertyInfo picategory = new PropertyInfo();
		picategory.setName("UserId");
		picategory.setValue(FrameName);
		request.addProperty(picategory);
		PropertyInfo picategorypass = new PropertyInfo();
		picategorypass.setName("Password");
		picategorypass.setValue("YOUR_SERVICE_PASSWORD");
		request.addProperty(picategorypass);
		PropertyInfo picategorypack = new PropertyInfo();
		picategorypack.setName("PackageId");
		picategorypack.setValue("selviria.errowsinfotech.pipcameraeffects");
		request.addProperty(picategorypack);
		PropertyInfo pisubcategory = new PropertyInfo();
		pisubcategory.setName("FolderName");
		pisubcategory.setValue(pattern);
		request.addProperty(pisubcategory);
		PropertyInfo pisubcategoryaction = new PropertyInfo();
		pisubcategoryaction.setName("CallActionName");
		pisubcategoryaction.setValue("NAME");
		request.addProperty(pisubcategoryaction);

		envelope.setOutputSoapObject(request);
		// Uses the .NET-style encoding that the .asmx endpoint expects.
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// Transport errors are only logged here. Reading the response below then fails, and the
		// method returns an empty array.
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		String[] mStringsmyurls;
		try {
			SoapObject result = (SoapObject) envelope.getResponse();



			mStringsmyurls = new String[result.getPropertyCount()];

			for (int i = 0; i < result.getPropertyCount(); i++) {

				mStringsmyurls[i] = result.getProperty(i).toString();
			}

		} catch (SoapFault e) {
			mStringsmyurls = new String[0];
		} catch (Exception e) {
			mStringsmyurls = new String[0];
		}

		return mStringsmyurls;
	}

}
