/*
 * Stand-in shop server: its state and rules (members, sessions, captcha, catalogue and prices,
 * works and chunked uploads, orders, deposits). Seeded from stubs/shopserver/data; kept in memory.
 * Payment services answer unpaid: card pages end failed, LINE Pay confirms not paid.
 */
package shopserver;

import shopserver.ShopServer.Req;
import shopserver.ShopServer.Res;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static shopserver.Json.obj;

@SuppressWarnings("unchecked")
final class Store {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Map<String, String> PAYMENT_NAMES = Map.of("3", "門市付款", "5", "匯款轉帳",
            "6", "預繳扣款", "7", "線上刷卡", "9", "線上刷卡", "10", "Line Pay");
    private static final Map<String, String> DELIVER_NAMES = Map.of("1", "自取", "2", "貨運", "3", "專車配送", "5", "郵寄");
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private final Path data, uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> catalogue;
    private final List<Object> branches, parties;
    private final String version;
    private final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>(), deposits = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>(), captchas = new HashMap<>(), tokens = new HashMap<>(),
            pushIds = new HashMap<>(), linePay = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> pending = new HashMap<>();
    private final Map<String, Map<String, Object>> works = new HashMap<>();
    private long nextOrder = 100001, nextWork = 1, nextDeposit = 5001, nextTrade = 1;

    Store(Path data) throws IOException {
        this.data = data;
        uploads = Files.createTempDirectory("shopserver");
        catalogue = (Map<String, Object>) load("products.json");
        branches = (List<Object>) load("branches.json");
        parties = (List<Object>) load("parties.json");
        version = (String) ((Map<String, Object>) load("version.json")).get("appphotoprint");
        for (Object m : (List<Object>) load("members.json"))
            members.put((String) ((Map<String, Object>) m).get("username"), (Map<String, Object>) m);
        for (Object o : (List<Object>) load("orders.json")) {
            Map<String, Object> order = (Map<String, Object>) o;
            order.put("OrderDate", LocalDateTime.now().minusDays(((Number) order.remove("DaysAgo")).longValue()).format(ISO));
            orders.add(order);
            nextOrder = Math.max(nextOrder, Long.parseLong((String) order.get("Orderid")) + 1);
        }
    }

    private Object load(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    synchronized Res handle(Req r) {
        String p = r.path;
        switch (p) {
            case "api/login":
                if (System.getProperty("shop.refuseLogin") != null) return login(null); // a server turning logins away
                Map<String, Object> m = members.get(r.param("username"));
                return login(m != null && m.get("password").equals(r.param("password")) ? m : null);
            case "api/oauth-login": return login(memberByFacebook(r.param("AccessToken")));
            case "api/logout":
                sessions.remove(r.cookies.get(ShopServer.SESSION));
                return Res.json(obj("status", "0"));
            case "api/version":
                return Res.json(obj("status", "0", "data", obj("appversions",
                        obj("appphotoprint", System.getProperty("shop.latestVersion", version)))));
            case "api/products": return products(r);
            case "api/product-option": return options(r);
            case "api/price": return price(r);
            case "api/member": return memberInfo(member(r));
            case "api/invoice-email": return invoiceEmail(r);
            case "api/captcha": return captcha(r.cookies.get(ShopServer.CAPTCHA));
            case "api/check-username":
                return Res.json(obj("status", members.containsKey(r.param("Username")) ? "1" : "0"));
            case "api/signup": return signUp(r);
            case "coedition/upload": return tokenPage(r);
            case "api/batch-order": return batchOrder(r);
            case "api/file-info": return fileInfo(r);
            case "upload": return upload(r);
            case "UploadService/UploadFileV2": return testUpload(r);
            case "api/order/add": return addOrder(r);
            case "api/order/save": return saveOrder(r);
            case "api/orders": return orderList(r);
            case "api/order/cancel": return cancel(r);
            case "api/party": return partyList();
            case "api/notifi-info": return pushRegister(r);
            case "api/deposit": return addDeposit(r);
            case "api/deposit/status": return depositStatus(r);
            case "api/allpay/order-info": return allPay(r.param("orderId"));
            case "api/linepay/request": return linePayRequest(r.param("orderId"));
            case "api/linepay/confirm":
                return Res.json(obj("isSuccess", false, "returnCode", linePay.containsKey(r.param("transactionId")) ? "1150" : "1104",
                        "returnMessage", "尚未付款"));
            case "member/deposit-history": case "member/forgot-password": case "member/terms": case "member/privacy":
            case "links/1": case "links/2": case "links/4": case "links/5":
                return Res.html("<html><body><h1>" + p + "</h1></body></html>");
        }
        if (p.startsWith("static/products/") && p.matches("static/products/[\\w.-]+\\.png")) return file(p.substring(7));
        if (p.startsWith("pay/order/") || p.startsWith("pay/deposit/")) return cardPage(p.substring(p.lastIndexOf('/') + 1));
        return new Res(404, "text/plain", "not found");
    }

    // ---- account

    private Res login(Map<String, Object> m) {
        if (m == null)
            return Res.json(obj("status", "1", "message", "帳號或密碼錯誤"));
        String sid = newId();
        sessions.put(sid, (String) m.get("username"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"username", "PublicToken", "profiletype", "PayType", "DelveryTypeSusr6",
                "StorerAvailableAmount", "StorerTypeDescrForCustomer", "Name", "CellPhone", "InvoiceEmail"})
            d.put(k, m.get(k));
        d.put("ExtraInfo", obj("IsShowPrice", m.get("IsShowPrice")));
        return Res.json(obj("status", "0", "data", d)).cookie(ShopServer.SESSION, sid);
    }

    /** No real Facebook: a token that the member data names logs that member in. */
    private Map<String, Object> memberByFacebook(String token) {
        for (Map<String, Object> m : members.values()) if (token != null && token.equals(m.get("FacebookToken"))) return m;
        return null;
    }

    private Map<String, Object> member(Req r) {
        String user = sessions.get(r.cookies.get(ShopServer.SESSION));
        return user == null ? null : members.get(user);
    }

    private Res memberInfo(Map<String, Object> m) {
        if (m == null) return Res.json(obj("status", "1", "message", "請先登入"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"Address1", "Address2", "PayType", "PrePayPrice", "StorerTypeDescrForCustomer",
                "Vat", "InvoiceSendAddress", "InvoiceSendCity", "InvoiceSendState", "InvoiceSendZip",
                "IsAllowedOnlineDeposit", "InvoiceEmail", "InvoicePhone"})
            d.put(k, m.get(k));
        d.put("AvailableAmountForDeposit", Long.parseLong((String) m.get("StorerAvailableAmount")));
        d.put("PublicTocken", m.get("PublicToken"));
        return Res.json(d);
    }

    private Res invoiceEmail(Req r) {
        Map<String, Object> m = member(r);
        String email = (String) Json.object(r.text()).get("InvoiceEmail");
        if (m == null) return Res.json(obj("status", "error", "message", "請先登入"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Res.json(obj("status", "error", "message", "E-mail 格式錯誤"));
        m.put("InvoiceEmail", email);
        return Res.json(obj("status", "success"));
    }

    /** A new 4-digit code kept for the captcha session (a new one unless the request names one), drawn as a grey PNG. */
    private Res captcha(String cid) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        if (!captchas.containsKey(cid)) cid = newId();
        captchas.put(cid, code.toString());
        int scale = 6, w = 4 * 4 * scale + scale, h = 7 * scale;
        byte[] raw = new byte[(w + 1) * h];
        for (int y = 0; y < h; y++) {
            raw[y * (w + 1)] = 0;
            for (int x = 0; x < w; x++) {
                int cx = x / scale - 1, cy = y / scale - 1, digit = cx / 4, col = cx % 4;
                boolean ink = cx >= 0 && digit < 4 && col < 3 && cy >= 0 && cy < 5
                        && DIGITS[code.charAt(digit) - '0'].charAt(cy * 3 + col) == '1';
                raw[y * (w + 1) + 1 + x] = (byte) (ink ? 0x20 : 0xE0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream(), idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 0, 0, 0, 0});
            z.finish();
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Res(200, "image/png", png.toByteArray()).cookie(ShopServer.CAPTCHA, cid);
    }

    private static void chunk(OutputStream out, String type, byte[] d) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(d);
        out.write(int4(d.length));
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(d);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) { return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }

    private Res signUp(Req r) {
        String user = r.param("Username"), pass = r.param("Password");
        String code = captchas.remove(r.cookies.get(ShopServer.CAPTCHA));
        String error = code == null || !code.equalsIgnoreCase(r.param("ValidationCode")) ? "驗證碼錯誤"
                : user == null || !user.matches("\\w{6,12}") ? "帳號須為 6-12 個英數字"
                : members.containsKey(user) ? "此帳號已被使用"
                : pass == null || pass.length() < 6 || pass.length() > 12 ? "密碼須為 6-12 個字元"
                : !pass.equals(r.param("ConfirmPassword")) ? "兩次輸入的密碼不一致"
                : !"true".equals(r.param("IsAgreePolicy")) ? "請同意會員條款" : null;
        if (error != null) return Res.json(obj("status", "error", "message", error));
        members.put(user, obj("username", user, "password", pass, "PublicToken", newId(), "profiletype", "1", "PayType", "0",
                "DelveryTypeSusr6", "0", "StorerAvailableAmount", "0", "StorerTypeDescrForCustomer", "一般會員",
                "Name", user, "CellPhone", r.param("CellPhoneNumber"), "InvoiceEmail", r.param("Email"), "IsShowPrice", true,
                "IsAllowedOnlineDeposit", true, "IsSubscribe", "true".equals(r.param("IsSubscribe")),
                "Address1", "", "Address2", "", "Vat", "", "InvoiceSendAddress", "", "InvoiceSendCity", "",
                "InvoiceSendState", "", "InvoiceSendZip", "", "InvoicePhone", r.param("CellPhoneNumber"), "PrePayPrice", 0));
        return Res.json(obj("status", "success"));
    }

    // ---- catalogue

    private List<Object> classes() { return (List<Object>) catalogue.get("ProductClass"); }

    private List<Object> paperOptions() { return (List<Object>) catalogue.get("Options"); }

    private Map<String, Object> productClass(String id) {
        for (Object c : classes())
            if (((String) ((Map<String, Object>) c).get("ProductClassID")).equalsIgnoreCase(id)) return (Map<String, Object>) c;
        return null;
    }

    private static String productId(Map<String, Object> c, Object option) {
        return c.get("ProductID") + "-" + ((Map<String, Object>) option).get("Suffix");
    }

    /** Unit price before tax of a class on an option paper for a line of qty prints. */
    private double unitPrice(Map<String, Object> c, Object option, long qty) {
        double unit = ((Number) c.get("UnitPrice")).doubleValue() * ((Number) ((Map<String, Object>) option).get("Factor")).doubleValue();
        if (qty >= ((Number) catalogue.get("BulkQuantity")).longValue()) unit *= ((Number) catalogue.get("BulkRate")).doubleValue();
        return Math.round(unit * 100) / 100.0;
    }

    private long tax(double unit, long qty) {
        return Math.round(unit * qty * ((Number) catalogue.get("TaxRate")).doubleValue());
    }

    private Res products(Req r) {
        List<Object> list = new ArrayList<>();
        Object first = paperOptions().get(0);
        for (Object o : classes()) {
            Map<String, Object> c = (Map<String, Object>) o;
            double unit = unitPrice(c, first, 1);
            list.add(obj("MainClassID", catalogue.get("MainClassID"), "ProductClassID", c.get("ProductClassID"),
                    "ProductID", productId(c, first), "SD", "S", "ProductCustomName", c.get("ProductCustomName"),
                    "Description", c.get("Description"), "Price", String.valueOf(Math.round(unit + tax(unit, 1))),
                    "ImgUrl", c.get("Img") + ".png", "ImgDetailUrls", List.of(c.get("Img") + "_detail.png")));
        }
        return Res.json(obj("status", "0", "data", obj("ProductClassBaseUrl", "http://" + r.host + "/static/products/",
                "ProductClass", list)));
    }

    private Res options(Req r) {
        if (productClass(r.paramIgnoreCase("ProductClassID")) == null) return Res.json(obj("status", "1", "message", "查無商品"));
        List<Object> opts = new ArrayList<>();
        for (Object o : paperOptions()) {
            Map<String, Object> m = (Map<String, Object>) o;
            opts.add(obj("ProductOptionName", m.get("ProductOptionName"), "ProductOptionValue", m.get("ProductOptionValue")));
        }
        return Res.json(obj("ProductInfo", obj("ArrayOfProductOptionSetting", obj("ProductOptionSetting", List.of(
                obj("ProductOptionTypeID", catalogue.get("OptionTypeID"), "ArrayOfProductOption", obj("ProductOption", opts)))))));
    }

    private Res price(Req r) {
        Map<String, Object> c = productClass(r.paramIgnoreCase("ProductClassID"));
        long qty;
        try {
            qty = Long.parseLong(r.param("Quantity"));
        } catch (RuntimeException e) {
            qty = -1;
        }
        if (c == null || qty < 0) return Res.json(obj("status", "1", "message", "查無商品價格"));
        Object option = paperOptions().get(0);
        for (Object o : paperOptions())
            if (((Map<String, Object>) o).get("ProductOptionValue").equals(r.param((String) catalogue.get("OptionTypeID")))) option = o;
        double unit = unitPrice(c, option, qty);
        return Res.json(obj("ProductID", productId(c, option),
                "ProductName", c.get("ProductCustomName") + " " + ((Map<String, Object>) option).get("ProductOptionName"),
                "OriginalUnitPriceExcTax", unit, "UnitPrice", unit, "Tax", tax(unit, qty)));
    }

    /** The line total with tax of qty prints of a product id (class id and paper), or -1 when unknown. */
    private long lineTotal(String productId, long qty) {
        for (Object c : classes())
            for (Object o : paperOptions())
                if (productId(((Map<String, Object>) c), o).equals(productId)) {
                    double unit = unitPrice((Map<String, Object>) c, o, qty);
                    return Math.round(unit * qty) + tax(unit, qty);
                }
        return -1;
    }

    // ---- checkout: token page, works, upload, orders

    private boolean tokenOk(Req r, Map<String, Object> m) {
        return m != null && tokens.get(m.get("username")) != null
                && tokens.get(m.get("username")).equals(r.header("RequestVerificationToken"));
    }

    private Res tokenPage(Req r) {
        Map<String, Object> m = member(r);
        if (m == null) return Res.html("<html><body>請先登入</body></html>");
        String token = tokens.computeIfAbsent((String) m.get("username"), k -> newId());
        return Res.html("<html><body><form><input name=\"__RequestVerificationToken\" type=\"hidden\" value=\""
                + token + "\" /></form></body></html>");
    }

    private Res batchOrder(Req r) {
        Map<String, Object> m = member(r);
        Object list = Json.object(r.text()).get("coEditionFileInfoMessageList");
        if (!tokenOk(r, m) || !(list instanceof List) || ((List<Object>) list).isEmpty())
            return Res.json(obj("Success", false, "Message", "驗證失敗"));
        List<Object> infos = new ArrayList<>();
        for (Object o : (List<Object>) list) {
            Map<String, Object> f = (Map<String, Object>) o;
            String id = String.format("W%06d", nextWork++);
            String aips = f.get("ProductName") + "-{" + id + "}(" + f.get("Memo") + ")-" + f.get("QuantityValue") + "V.zip";
            works.put(id, obj("username", m.get("username"), "FileID", f.get("FileID"), "ProductName", f.get("ProductName"),
                    "Quantity", f.get("QuantityValue"), "AIPSFileName", aips));
            infos.add(obj("IdentityNumber", id, "FileID", f.get("FileID"), "AIPSFileName", aips));
        }
        return Res.json(obj("Success", true, "FileInfoArray", infos));
    }

    private Res fileInfo(Req r) {
        Map<String, Object> w = works.get(r.param("IdentityNumber"));
        if (w == null || !members.get(w.get("username")).get("PublicToken").equals(r.param("PublicToken")))
            return Res.json(obj("status", "error", "message", "查無作品"));
        w.put("FileMD5", r.param("FileMD5"));
        w.put("FileSize", r.param("FileSize"));
        if (r.param("FileName") != null) w.put("AIPSFileName", r.param("FileName"));
        return Res.json(obj("status", "success", "data", obj("UpdateNumber", 1)));
    }

    private Res upload(Req r) {
        Map<String, byte[]> parts = r.parts();
        String id = text(parts, "IdentityNumber"), md5 = text(parts, "FileMD5");
        Map<String, Object> w = works.get(id);
        if (w == null || !String.valueOf(w.get("FileID")).equals(text(parts, "FileID"))
                || (w.get("FileMD5") != null && !md5.equalsIgnoreCase((String) w.get("FileMD5"))))
            return Res.text("false");
        String answer = chunk(id, text(parts, "chunk"), text(parts, "chunks"), md5, parts.get("file"));
        if (answer.equals("true")) w.put("Uploaded", uploads.resolve(id + ".zip").toString());
        return Res.text(answer);
    }

    /** The test screen's upload service: the same chunk rules under its own field names. */
    private Res testUpload(Req r) {
        Map<String, byte[]> parts = r.parts();
        String key = text(parts, "OrderId") + "-" + text(parts, "FileName") + "." + text(parts, "FileType");
        return Res.text(chunk(key, text(parts, "Chunk"), text(parts, "Chunks"), text(parts, "FileMd5"), parts.get("File")));
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /**
     * Keeps one chunk; on the last one joins all chunks and checks the file against its MD5:
     * "ok" for a kept chunk, "true" for a whole file that matches, "false" otherwise.
     */
    private String chunk(String key, String chunkText, String chunksText, String md5, byte[] data) {
        try {
            int chunk = Integer.parseInt(chunkText), chunks = Integer.parseInt(chunksText);
            if (data == null || chunk < 0 || chunk >= chunks) return "false";
            Path dir = uploads.resolve(key.replaceAll("[^\\w.-]", "_") + "-" + Integer.toHexString(key.hashCode()) + ".parts");
            Files.createDirectories(dir);
            Files.write(dir.resolve(String.valueOf(chunk)), data);
            if (chunk < chunks - 1) return "ok";
            MessageDigest digest = MessageDigest.getInstance("MD5");
            Path whole = uploads.resolve(key.replaceAll("[^\\w.-]", "_") + (key.endsWith(".zip") ? "" : ".zip"));
            try (OutputStream out = Files.newOutputStream(whole)) {
                for (int i = 0; i < chunks; i++) {
                    Path part = dir.resolve(String.valueOf(i));
                    if (!Files.exists(part)) return "false";
                    byte[] b = Files.readAllBytes(part);
                    digest.update(b);
                    out.write(b);
                    Files.delete(part);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            if (hex.toString().equalsIgnoreCase(md5)) return "true";
            Files.delete(whole);
            return "false";
        } catch (Exception e) {
            return "false";
        }
    }

    private Res addOrder(Req r) {
        Map<String, Object> m = member(r), body = Json.object(r.text());
        Object items = body.get("Items");
        Map<String, Object> info = (Map<String, Object>) body.get("OrderInfo");
        String error = m == null ? "請先登入" : !tokenOk(r, m) ? "驗證失敗，請重新整理"
                : !(items instanceof List) || ((List<Object>) items).isEmpty() || info == null ? "訂單內容不完整"
                : !PAYMENT_NAMES.containsKey(String.valueOf(info.get("PaymentType"))) ? "付款方式錯誤" : null;
        if (error == null) for (Object o : (List<Object>) items) {
            Map<String, Object> item = (Map<String, Object>) o;
            Map<String, Object> w = works.get(String.valueOf(item.get("WorkID")));
            Object place = item.get("PlaceName");
            if (w == null || !w.get("username").equals(m.get("username"))) error = "查無作品";
            else if (!(item.get("Quantity") instanceof Long) || lineTotal(String.valueOf(item.get("productid")), (Long) item.get("Quantity")) < 0)
                error = "查無商品價格";
            else if (!DELIVER_NAMES.containsKey(String.valueOf(item.get("DeliverType")))) error = "配送方式錯誤";
            else if ("1".equals(item.get("DeliverType")) && !branches.contains(place)) error = "請選擇取件門市";
        }
        if (error != null) return Res.json(obj("result", "false", "message", error));
        for (Object o : (List<Object>) items)
            pending.computeIfAbsent(r.cookies.get(ShopServer.SESSION), k -> new ArrayList<>())
                    .add(obj("item", o, "info", info));
        return Res.json(obj("result", "true"));
    }

    private Res saveOrder(Req r) {
        Map<String, Object> m = member(r);
        if (m == null || !tokenOk(r, m)) return Res.json(obj("result", "false", "message", "驗證失敗，請重新整理"));
        List<Map<String, Object>> lines = pending.remove(r.cookies.get(ShopServer.SESSION));
        if (lines == null) return Res.json(obj("result", "false", "message", "沒有待存檔的訂單項目"));
        long total = 0;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> item = (Map<String, Object>) line.get("item");
            total += lineTotal((String) item.get("productid"), (Long) item.get("Quantity"));
            items.add(obj("Workid", item.get("WorkID"), "ProductName", item.get("GdingName"), "Quantity", item.get("Quantity")));
        }
        Map<String, Object> first = (Map<String, Object>) lines.get(0).get("item");
        Map<String, Object> info = (Map<String, Object>) lines.get(0).get("info");
        Map<String, Object> invoice = info.get("InvoiceInfo") instanceof Map ? (Map<String, Object>) info.get("InvoiceInfo") : obj();
        String id = String.valueOf(nextOrder++), deliverType = String.valueOf(first.get("DeliverType"));
        orders.add(obj("username", m.get("username"), "Orderid", id, "OrderDate", LocalDateTime.now().format(ISO),
                "TotalAmount", String.valueOf(total), "PaymentType", String.valueOf(info.get("PaymentType")),
                "DeliverType", deliverType, "PlaceName", deliverType.equals("1") ? first.get("PlaceName") : "",
                "StatusCode", "1024", "Status", "等待付款", "DeliverName", first.get("DeliverName"),
                "DeliverPhone", first.get("DeliverPhone"), "DeliverAddress", deliverType.equals("1") ? ""
                        : "" + first.get("DeliverZip") + first.get("DeliverCity") + first.get("DeliverCityArea") + first.get("DeliverAddress"),
                "InvoiceType", String.valueOf(invoice.get("Type")), "InvoiceTitle", String.valueOf(invoice.get("Title")),
                "BusinessNumber", String.valueOf(invoice.get("BusinessNumber")), "Items", items));
        String atm = "5".equals(String.valueOf(info.get("PaymentType"))) ? String.format("99880%09d", Long.parseLong(id)) : "";
        return Res.json(obj("result", "true", "data", obj("SaveResult", "true", "OrderId", id, "TotalAmount", total,
                "InvoiceInfo", "", "ATMAccount", atm)));
    }

    private Res orderList(Req r) {
        Map<String, Object> m = member(r);
        if (m == null) return Res.json(obj("status", "1", "message", "請先登入"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("username").equals(m.get("username"))) mine.add(orders.get(i));
        int page = Math.max(1, Integer.parseInt(r.param("index") == null ? "1" : r.param("index"))), size = 10;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            Map<String, Object> e = new LinkedHashMap<>(o);
            e.remove("username");
            e.put("PaymentType", obj("Type", o.get("PaymentType"), "Name", PAYMENT_NAMES.get(o.get("PaymentType"))));
            e.put("DeliverTypeInfo", obj("Type", e.remove("DeliverType"), "Name", DELIVER_NAMES.get(o.get("DeliverType"))));
            out.add(e);
        }
        return Res.json(obj("status", "0", "data", obj("OrderCount", mine.size(), "Orders", out)));
    }

    private Map<String, Object> order(Object id) {
        for (Map<String, Object> o : orders) if (o.get("Orderid").equals(String.valueOf(id))) return o;
        return null;
    }

    private Res cancel(Req r) {
        Map<String, Object> m = member(r), body = Json.object(r.text());
        Map<String, Object> o = order(body.get("id"));
        if (!tokenOk(r, m) || o == null || !o.get("username").equals(m.get("username"))
                || !"1024".equals(o.get("StatusCode")) || !"1024".equals(String.valueOf(body.get("status"))))
            return Res.json(obj("result", "false", "message", "此訂單無法取消"));
        o.put("StatusCode", "-32768");
        o.put("Status", "作廢");
        return Res.json(obj("result", "true"));
    }

    // ---- events, push

    private Res partyList() {
        List<Object> out = new ArrayList<>();
        for (Object o : parties) {
            Map<String, Object> p = (Map<String, Object>) o;
            LocalDate today = LocalDate.now();
            out.add(obj("ActivityName", p.get("ActivityName"),
                    "StartDate", today.plusDays(((Number) p.get("StartDays")).longValue()).atStartOfDay().format(ISO),
                    "EndDate", today.plusDays(((Number) p.get("EndDays")).longValue()).atTime(23, 59, 59).format(ISO),
                    "ActivityContent", p.get("ActivityContent")));
        }
        return Res.json(out);
    }

    private Res pushRegister(Req r) {
        Map<String, Object> m = member(r);
        String id = r.param("RegistrationId");
        // a plain GET reads back the id kept for the session's member
        if (m != null && r.body.length == 0) return Res.json(obj("status", "0", "RegistrationId", pushIds.getOrDefault(m.get("username"), "")));
        if (m == null || id == null || id.isEmpty()) return Res.json(obj("status", "1", "message", "未登入或缺少推播 ID"));
        pushIds.put((String) m.get("username"), id);
        return Res.json(obj("status", "0"));
    }

    // ---- payments (stand-ins: always unpaid)

    private Res addDeposit(Req r) {
        Map<String, Object> m = member(r), body = Json.object(r.text());
        Object amount = body.get("TotalAmount");
        String error = m == null || !m.get("username").equals(body.get("Username")) || !m.get("PublicToken").equals(body.get("PublicToken"))
                ? "請先登入" : !Boolean.TRUE.equals(m.get("IsAllowedOnlineDeposit")) ? "此帳號未開放線上儲值"
                : !(amount instanceof Long) || (Long) amount <= 0 ? "儲值金額錯誤" : null;
        if (error != null) return Res.json(obj("Status", error));
        long id = nextDeposit++;
        deposits.add(obj("ID", id, "Username", m.get("username"), "TotalAmount", amount, "Status", "10240",
                "InvoiceType", Long.parseLong(String.valueOf(body.get("InvoiceType")).replaceAll("\\D", "0")),
                "InvoiceAddress", String.valueOf(body.get("InvoiceAddress")), "ContactPhone", String.valueOf(body.get("ContactPhone"))));
        return Res.json(obj("data", obj("ID", id)));
    }

    private Res depositStatus(Req r) {
        for (Map<String, Object> d : deposits)
            if (String.valueOf(d.get("ID")).equals(r.param("orderid"))
                    && members.get(d.get("Username")).get("PublicToken").equals(r.param("publicToken"))) {
                return Res.json(obj("status", "0", "data", List.of(d)));
            }
        return Res.json(obj("status", "1", "message", "查無儲值紀錄", "data", List.of()));
    }

    /** The card gateway page: an attempt that ends unpaid, back to the app's localhost return. */
    private Res cardPage(String id) {
        String back = "http://localhost/?orderId=" + id + "&status=fail";
        return Res.html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head>"
                + "<body>信用卡付款未完成 <a href=\"" + back + "\">返回</a></body></html>");
    }

    private Res allPay(String orderId) {
        Map<String, Object> o = order(orderId);
        if (o == null || !"1024".equals(o.get("StatusCode"))) return Res.json(obj("Success", false, "Message", "查無待付款訂單"));
        return Res.json(obj("Success", true, "Data", obj("MerchantTradeNo", "AP" + orderId + "T" + nextTrade++)));
    }

    /** LINE Pay request: a link that returns straight to the app's LINE Pay return link. */
    private Res linePayRequest(String orderId) {
        Map<String, Object> o = order(orderId);
        if (o == null || !"1024".equals(o.get("StatusCode"))) return Res.json(obj("returnMessage", "查無待付款訂單"));
        String tx = String.valueOf(2024000000L + nextTrade++);
        linePay.put(tx, orderId);
        return Res.json(obj("app", "appphotoprint.linepay://dispatch?transactionId=" + tx + "&orderId=" + orderId));
    }

    private Res file(String name) {
        try {
            return new Res(200, "image/png", Files.readAllBytes(data.resolve(name)));
        } catch (IOException e) {
            return new Res(404, "text/plain", "not found");
        }
    }

    private String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
