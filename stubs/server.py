# Stand-in for the shop's API (not to be had here), on localhost:8765; state in memory, seeded from data.json.
import json, re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

data = json.loads((Path(__file__).parent / "data.json").read_text())
users = {u["token"]: u for u in data["users"]}
items = {i["id"]: i for i in data["items"]}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        user, menu = self.user(), data["menus"].get(self.path.removeprefix("/menus/"))
        if self.path == "/config":
            self.answer({"data": dict(data["config"], user=user and {"introductionCode": user["code"]} or None)})
        elif self.path.startswith("/menus/"):
            self.answer({"data": menu} if menu else {"message": "No such menu."}, 200 if menu else 404)
        elif user is None:
            self.answer({"status": 401})
        else:
            card = [dict(i, used=int(i["id"] in user.get("used", []))) for i in items.values()]
            self.answer({"data": {"stamps": user.get("stamps"), "point": user.get("point", 0), "redeemItems": card}})

    def do_POST(self):  # /redeem-items/{id}/use
        user, id = self.user(), int(re.findall(r"\d+", self.path)[0])
        if not user:
            self.answer({"status": 401})
        elif id not in items:
            self.answer({"message": "No such item."}, 404)
        elif id in user["used"]:
            self.answer({"message": "Already used."}, 400)
        else:
            user["used"].append(id)
            self.answer({})

    def user(self):  # {} for a guest (no token), None for a token not known
        token = self.headers.get("Authorization", "").removeprefix("Bearer ")
        return users.get(token) if token else {}

    def answer(self, body, code=200):
        self.send_response(code)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


ThreadingHTTPServer(("localhost", 8765), Handler).serve_forever()
