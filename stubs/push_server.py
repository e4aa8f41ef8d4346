#!/usr/bin/env python3
"""Stand-in for the push server (push.example:82): answers SetTokenUserData and logs each
registration it gets, one query string a line, to the log file given (and to stdout).
Usage: push_server.py PORT LOGFILE"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if not url.path.endswith("/SetTokenUserData"):
            self.send_error(404)
            return
        with open(sys.argv[2], "a") as log:
            log.write(url.query + "\n")
        print("SetTokenUserData", url.query, flush=True)
        body = b'{"Status":"Success"}'
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
