# Stand-in for the shop's API server, which can't be had here: state in memory, seeded from data.json.
# Start: python3 stubs/server.py (listens on localhost:8765, the app's base_url).
import json, re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

data = json.loads((Path(__file__).parent / "data.json").read_text())
users = {u["token"]: u for u in data["users"]}
items = {i["id"]: i for i in data["items"]}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, code=200):
        raw = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    @property
    def user(self):  # {} for a guest (no token), None for a token not known
        token = self.headers.get("Authorization", "").removeprefix("Bearer ")
        return users.get(token) if token else {}

    def route(self, pattern):
        match = re.fullmatch(pattern, self.path)
        return match and (match.groups() or True)

    def do_GET(self):
        if self.route("/config"):
            user = self.user
            profile = user and {"introductionCode": user["code"]}
            self.answer({"status": 200, "data": dict(data["config"], user=profile or None)})
        elif menu := self.route(r"/menus/(\d+)"):
            if menu[0] in data["menus"]:
                self.answer({"status": 200, "data": data["menus"][menu[0]]})
            else:
                self.answer({"message": "This menu does not exist."}, 404)
        elif self.route("/stamps") and self.user is None:
            self.answer({"status": 401})
        elif self.route("/stamps"):
            user = self.user
            card = [dict(i, used=int(i["id"] in user.get("used", []))) for i in items.values()]
            self.answer({"status": 200, "data": {"stamps": user.get("stamps"), "point": user.get("point", 0), "redeemItems": card}})

    def do_POST(self):
        if not (use := self.route(r"/redeem-items/(\d+)/use")):
            return
        user = self.user
        if not user:
            self.answer({"status": 401})
        elif int(use[0]) not in items:
            self.answer({"message": "This item does not exist."}, 404)
        elif int(use[0]) in user["used"]:
            self.answer({"message": "This item has already been used."}, 400)
        else:
            user["used"].append(int(use[0]))
            self.answer({"status": 200})


ThreadingHTTPServer(("localhost", 8765), Handler).serve_forever()
