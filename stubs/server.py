"""Stand-in for the shop's API server, which can't be had here. State lives in memory, seeded from data.json.
Start: python3 stubs/server.py (listens on localhost:8765, the app's base_url)."""
import json, re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

data = json.loads((Path(__file__).parent / "data.json").read_text())
users = {u["token"]: u for u in data["users"]}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, code=200):
        raw = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def user(self):
        """The token's user; {} for a guest (no token); None for a token not known."""
        token = self.headers.get("Authorization", "").removeprefix("Bearer ")
        return users.get(token) if token else {}

    def do_GET(self):
        user = self.user()
        menu = re.fullmatch(r"/menus/(\d+)", self.path)
        if self.path == "/config":
            profile = {k: user[k] for k in ("id", "name", "introductionCode")} if user else None
            self.answer({"status": 200, "data": dict(data["config"], user=profile)})
        elif menu and menu[1] in data["menus"]:
            self.answer({"status": 200, "data": dict(data["menus"][menu[1]], id=int(menu[1]))})
        elif menu:
            self.answer({"status": 404, "message": "This menu does not exist."}, 404)
        elif self.path == "/stamps" and user is None:
            self.answer({"status": 401})
        elif self.path == "/stamps":
            used = user.get("used", [])
            items = [dict(item, used=int(item["id"] in used)) for item in data["items"]]
            card = {"stamps": user.get("stamps", []), "point": user.get("point", 0), "redeemItems": items}
            self.answer({"status": 200, "data": card})
        else:
            self.answer({"status": 404, "message": "Not found."}, 404)

    def do_POST(self):
        user = self.user()
        use = re.fullmatch(r"/redeem-items/(\d+)/use", self.path)
        if not use:
            self.answer({"status": 404, "message": "Not found."}, 404)
        elif not user:
            self.answer({"status": 401})
        elif not any(item["id"] == int(use[1]) for item in data["items"]):
            self.answer({"status": 404, "message": "This item does not exist."}, 404)
        elif int(use[1]) in user["used"]:
            self.answer({"status": 400, "message": "This item has already been used."}, 400)
        else:
            user["used"].append(int(use[1]))
            self.answer({"status": 200})


ThreadingHTTPServer(("localhost", 8765), Handler).serve_forever()
