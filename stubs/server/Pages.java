// Stand-in backend, part 4: the files and pages the backend's hosts serve: placeholder images named by the
// store, uploaded files, certificate QR codes (real QR images), short video files, the update package,
// news articles and the map/rules/privacy/match pages the app opens in web views.
package server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static server.StubServer.*;

final class Pages {
    private static final String[] DIRS = {"upload/", "img/", "qr/", "video/", "app/", "news/", "static/map/"};

    static void register(StubServer s) {
        s.on("/", r -> {
            StringBuilder b = new StringBuilder("<h3>海钓资讯</h3>");
            for (JsonObject n : s.all("news")) {
                b.append("<p><a href='/news/").append(str(n, "id")).append(".html'>").append(esc(str(n, "title"))).append("</a></p>");
            }
            return html("海钓服务", b.toString());
        });
    }

    /** A file below one of the known folders, wherever it sits in the path (image hosts may be prefixed twice). */
    static Object file(StubServer s, StubServer.Req r) throws Exception {
        for (String dir : DIRS) {
            int i = r.path.lastIndexOf("/" + dir);
            if (i < 0) {
                continue;
            }
            String name = r.path.substring(i + 1 + dir.length());
            switch (dir) {
                case "upload/":
                    byte[] up = s.uploads.get(dir + name);
                    return up == null ? null : new Raw(up, name.matches("(?i).*\\.(mp4|3gp|mov)$") ? "video/mp4" : "image/png");
                case "img/":
                    // Every img/ name gets a generated placeholder, coloured from the name's hash,
                    // rather than a stored picture, so no image path under img/ ever comes back
                    // empty.
                    return new Raw(placeholder(name), "image/png");
                case "qr/":
                    JsonObject cert = s.find("certs", "id", name.replaceAll("\\D", ""));
                    return cert == null ? null : new Raw(qr("ZHHD-FISHCERT:" + str(cert, "certNum") + ":" + str(cert, "idNum")), "image/png");
                case "video/":
                    // The body is only the text "stub video" followed by the name, sent as
                    // video/mp4, so a player cannot decode it as a real video.
                    return new Raw(("stub video " + name).getBytes("UTF-8"), "video/mp4");
                case "app/":
                    // Any name ending in .apk gets 64 KiB of zero bytes with the Android package
                    // type, which an installer cannot open as a real package.
                    return name.endsWith(".apk") ? new Raw(new byte[64 * 1024], "application/vnd.android.package-archive") : null;
                case "news/":
                    JsonObject n = s.find("news", "id", name.replace(".html", ""));
                    return n == null ? null : html(str(n, "title"), "<h3>" + esc(str(n, "title")) + "</h3><p>" + esc(str(n, "addUser")) + " "
                            + esc(str(n, "addTime")) + "</p><p>" + esc(str(n, "content")) + "</p>");
                default:
                    return mapPage(s, name, r);
            }
        }
        return null;
    }

    private static Object mapPage(StubServer s, String name, StubServer.Req r) {
        switch (name) {
            case "berthMap.html": {
                // A berth tap hands the berth back to the app through its JavaScript interface.
                StringBuilder b = new StringBuilder();
                for (JsonObject berth : s.all("berths")) {
                    if (r.s("portId").isEmpty() || r.s("portId").equals("0") || str(berth, "portId").equals(r.s("portId"))) {
                        boolean taken = false;
                        for (JsonObject l : s.where("leases", "berthId", str(berth, "id"))) {
                            taken |= l.get("paid").getAsBoolean() && today().compareTo(str(l, "applyDate")) >= 0 && today().compareTo(str(l, "loseDate")) < 0;
                        }
                        b.append("<p><button id='berth-").append(str(berth, "id")).append("' onclick=\"Android.setBerth('").append(str(berth, "id"))
                                .append("','").append(esc(str(berth, "name"))).append("')\">").append(esc(str(berth, "name")))
                                .append(taken ? "（租用中）" : "（空闲）").append("</button></p>");
                    }
                }
                return html("泊位选择", "<h3>请选择泊位</h3>" + b);
            }
            case "berth.html": {
                StringBuilder b = new StringBuilder();
                for (JsonObject p : s.where("ports", "remark", "1")) {
                    b.append("<p>").append(esc(str(p, "wharfName"))).append("：").append(s.where("berths", "portId", str(p, "id")).size()).append(" 个泊位</p>");
                }
                return html("渔港泊位", b.toString());
            }
            case "index.html":
            case "shipRoute.html":
                return html("航线", "<h3>出海航线</h3><p id='route'></p><script>document.getElementById('route').innerText="
                        + "window.Android ? Android.getString() : '';</script>");
            case "integral.html":
                // These rules are fixed text in this stub and are not read from the stored data.
                return html("积分规则", "<h3>积分规则</h3><p>每日签到 +5 积分；发布动态 +10 积分。</p><p>积分满 100 为二星，满 200 为三星，满 500 为四星，满 1000 为五星。</p>");
            case "privacy.html":
                return html("隐私政策", "<h3>隐私政策</h3><p>我们仅在提供预约、支付与安全服务时使用您的手机号、位置与身份信息。</p>");
            case "match.html": {
                List<JsonObject> teams = s.all("teamScores");
                Collections.sort(teams, (x, y) -> Double.compare(toDouble(str(y, "score"), 0), toDouble(str(x, "score"), 0)));
                StringBuilder b = new StringBuilder("<h3>海钓大赛 " + esc(r.s("gameid")) + "</h3>");
                for (JsonObject t : teams) b.append("<p>").append(esc(str(t, "name"))).append(" ").append(str(t, "score")).append("</p>");
                return html("海钓大赛", b.toString());
            }
            default:
                return null;
        }
    }

    private static Raw html(String title, String body) {
        return new Raw("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>", "text/html");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    /** A small solid image whose colour follows its name, with a lighter frame. */
    private static byte[] placeholder(String name) throws Exception {
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c.brighter());
        g.fillRect(0, 0, 120, 90);
        g.setColor(c);
        g.fillRect(8, 8, 104, 74);
        g.dispose();
        return png(img);
    }

    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
