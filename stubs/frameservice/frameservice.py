#!/usr/bin/env python3
"""Stand-in for the frame service (a server that can't be had here), for tests and runs.

It listens on 127.0.0.1 as the HTTP proxy that the JVM is pointed at (http.proxyHost and
https.proxyHost), so the app's URLs stay as written:
- POST .../AppDataAccessService.asmx, the SOAP 1.1 call GetAppsData: answers the names of the
  folders really found under the requested FolderName in frames/ beside this file;
- GET .../admin/apps/com.example.pipcamera/<FolderName>/<name>/<file>: serves that frame's
  thumb.png, pip_frame.png, pip_mask.png or an_layout.json from frames/; anything else is 404;
- CONNECT: answers 200, then speaks TLS under a throwaway self-signed certificate for
  apps.pipservice.example, made with openssl at start and put into a trust store for the JVM.

Usage: frameservice.py [COMMAND ...]: serves until killed, or, with a command, runs that command
while serving and exits with its status."""
import os, socketserver, ssl, subprocess, sys, tempfile, threading
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

PORT = 18089
FRAMES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "frames")
FRAME_FILES = ("thumb.png", "pip_frame.png", "pip_mask.png", "an_layout.json")
FILES_PREFIX = "/admin/apps/com.example.pipcamera/"
HOST = "apps.pipservice.example"
TRUST_STORE = "/tmp/frameservice-truststore.p12"
SOAP = "http://schemas.xmlsoap.org/soap/envelope/"


def make_tls_context():
    work = tempfile.mkdtemp(prefix="frameservice-")
    key, cert = os.path.join(work, "key.pem"), os.path.join(work, "cert.pem")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2",
                    "-subj", "/CN=" + HOST, "-addext", "subjectAltName=DNS:" + HOST,
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    if os.path.exists(TRUST_STORE):
        os.remove(TRUST_STORE)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "frameservice", "-file", cert,
                    "-keystore", TRUST_STORE, "-storetype", "PKCS12", "-storepass", "changeit"],
                   check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def reply(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        self.wfile.flush()
        self.connection = self.server.tls.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = socketserver._SocketWriter(self.connection)
        self.close_connection = False

    def do_GET(self):
        path = urlsplit(self.path).path
        rel = path[len(FILES_PREFIX):].split("/") if path.startswith(FILES_PREFIX) else []
        file = os.path.join(FRAMES, *rel) if len(rel) == 3 else ""
        if rel[-1:] and rel[-1] in FRAME_FILES and ".." not in rel and os.path.isfile(file):
            with open(file, "rb") as f:
                self.reply(200, f.read(), "application/octet-stream")
        else:
            self.reply(404, b"not found", "text/plain")

    def do_POST(self):
        request = self.rfile.read(int(self.headers.get("Content-Length", "0")))
        if not urlsplit(self.path).path.endswith("/AppDataAccessService.asmx"):
            return self.reply(404, b"not found", "text/plain")
        try:
            folder = next(e.text for e in ET.fromstring(request).iter() if e.tag.endswith("FolderName"))
        except (ET.ParseError, StopIteration):
            return self.reply(500, fault("soap:Client", "no FolderName in the request"), "text/xml")
        root = os.path.join(FRAMES, folder or "")
        names = sorted(n for n in os.listdir(root) if os.path.isdir(os.path.join(root, n))) \
            if folder and "/" not in folder and ".." not in folder and os.path.isdir(root) else []
        result = ET.Element("GetAppsDataResult")
        for name in names:
            ET.SubElement(result, "string").text = name
        self.reply(200, envelope('<GetAppsDataResponse xmlns="GetAppsData">%s</GetAppsDataResponse>'
                                 % ET.tostring(result, encoding="unicode")), "text/xml; charset=utf-8")


def envelope(body):
    return ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="%s"><soap:Body>%s'
            '</soap:Body></soap:Envelope>' % (SOAP, body)).encode()


def fault(code, text):
    return envelope("<soap:Fault><faultcode>%s</faultcode><faultstring>%s</faultstring></soap:Fault>"
                    % (code, text))


def main():
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    server.daemon_threads = True
    server.tls = make_tls_context()
    if len(sys.argv) == 1:
        print("frame service stand-in on 127.0.0.1:%d" % PORT, flush=True)
        server.serve_forever()
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))


if __name__ == "__main__":
    main()
