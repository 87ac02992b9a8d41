/*
 * Stand-in for the app's backend: its data. In-memory state seeded from seed.json beside this file,
 * the lazy draw, and the few calls tests use to read and change it (the payment notice included,
 * which only a test's own call gives).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public final class State {

    public static final int SELLING = 0, COUNTING = 1, REVEALED = 2;
    /** Seconds between the stage being full and its draw. */
    public static final int DRAW_DELAY = 180;
    /** The first lucky number of every stage. */
    public static final long FIRST_LUCKY = 10000001L;

    public static final class Img {
        public final String dir, ext;
        public final double ratio;

        public Img(String dir, String ext, double ratio) {
            this.dir = dir;
            this.ext = ext;
            this.ratio = ratio;
        }
    }

    public static final class User {
        public int id, sex;
        public String phone, password, name, presentAddress = "", home = "", telephone = "", sign = "";
        public double balance, total;
        public long registTime;
        public Img portrait;
        public int thirdType;
        public String thirdId, portraitUrl;
    }

    public static final class Type {
        public int id;
        public String name;
        public Img image;
    }

    public static final class Product {
        public int id, typeId;
        public String name, price, value;
        public Img image;

        /** Shares of one stage: price / value. */
        public int totalNum() {
            return (int) Math.round(Double.parseDouble(price) / Double.parseDouble(value));
        }
    }

    public static final class Stage {
        public int id, productId, stageNum, totalNum, joinNum, state, winnerUserId;
        public long createdAt, drawAt, luckyNum;
    }

    public static final class Participation {
        public int stageId, userId, weight;
        public long buyTime, firstLucky;
    }

    public static final class CartLine {
        public int userId, productId, stageNum, amount;
    }

    public static final class Order {
        public int id, userId, productId, stageNum, stageId, weight, payType, addressId;
        public String tradeNo;
        public long buyTime;
        public boolean paid;
    }

    public static final class Address {
        public int id, userId, isDefault;
        public String name, address, detailAddress, postCode, phoneNum;
    }

    public static final class Comment {
        public int userId;
        public String text;
    }

    public static final class Share {
        public int id, userId, productId;
        public String title, desc;
        public long createTime;
        public final List<Img> images = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Present {
        public int id, typeId, point;
        public String typeName, name;
        public Img image;
    }

    public static final class Exchange {
        public int presentId;
        public final Map<String, String> receiver = new LinkedHashMap<>();
    }

    public static final class Info {
        public int userId, stageId, state;
        public String title, desc;
        public long time;
        public Img image;
    }

    public static final class Campus {
        public int id, parentId;
        public String name, address, telephone, desc;
        public Img image;
    }

    public static final class SignUp {
        public int userId, campusId;
        public String name, cardNum, phoneNum, luckyNum;
    }

    public static final class Feedback {
        public int userId;
        public String desc;
    }

    public static final class Upload {
        public int userId;
        public String kind, filename, url;
        public byte[] data;
    }

    /** An ad, a news item or a hot city. */
    public static final class Item {
        public int id;
        public String title;
        public Img image;
    }

    public final List<User> users = new ArrayList<>();
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    public final List<Type> types = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Stage> stages = new ArrayList<>();
    public final List<Participation> participations = new ArrayList<>();
    public final List<CartLine> cart = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<Present> presents = new ArrayList<>();
    public final List<Exchange> exchanges = new ArrayList<>();
    public final List<Info> infos = new ArrayList<>();
    public final List<Campus> campuses = new ArrayList<>();
    public final List<SignUp> signUps = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final List<Item> ads = new ArrayList<>();
    public final List<Item> news = new ArrayList<>();
    public final List<Item> hotCities = new ArrayList<>();
    /** What the launch check (ProductType/getSomeThing) answers; "1000" lets the app go on. */
    public String launchCode = "1000";
    private int nextId = 1000;

    State() {
        reseed();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The password as the app sends it: MD5 hex of the plain text (util/EncryptUtil). */
    public static String hash(String plain) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    int newId() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- seed

    /** Drops everything and loads the seed again. */
    public synchronized void reseed() {
        for (List<?> l : new List<?>[]{users, types, products, stages, participations, cart, orders, addresses, shares,
                presents, exchanges, infos, campuses, signUps, feedbacks, uploads, ads, news, hotCities}) {
            l.clear();
        }
        tokens.clear();
        verifyCodes.clear();
        launchCode = "1000";
        nextId = 1000;
        try {
            String base = System.getProperty("basedir", System.getProperty("user.dir"));
            seed(new JSONObject(new String(Files.readAllBytes(Paths.get(base, "stubs/server/standin/seed.json")),
                    StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in: bad seed", e);
        }
    }

    private void seed(JSONObject j) throws Exception {
        long now = now();
        JSONArray a = j.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getInt("id");
            u.phone = o.getString("phone");
            u.password = hash(o.getString("password"));
            u.name = o.getString("name");
            u.sex = o.optInt("sex", 1);
            u.presentAddress = o.optString("presentAddress");
            u.home = o.optString("home");
            u.telephone = o.optString("telephone");
            u.sign = o.optString("sign");
            u.balance = o.optDouble("balance", 0);
            if (o.optBoolean("portrait")) {
                u.portrait = new Img("/upload/portrait/u" + u.id, ".jpg", 1.0);
            }
            users.add(u);
        }
        a = j.getJSONArray("types");
        for (int i = 0; i < a.length(); i++) {
            Type t = new Type();
            t.id = a.getJSONObject(i).getInt("id");
            t.name = a.getJSONObject(i).getString("name");
            t.image = new Img("/upload/type/t" + t.id, ".png", 1.0);
            types.add(t);
        }
        a = j.getJSONArray("products");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Product p = new Product();
            p.id = o.getInt("id");
            p.typeId = o.getInt("typeId");
            p.name = o.getString("name");
            p.price = o.getString("price");
            p.value = o.getString("value");
            p.image = new Img("/upload/goods/p" + p.id, ".jpg", 1.0);
            products.add(p);
        }
        a = j.getJSONArray("stages");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Product p = product(o.getInt("productId"));
            Stage s = new Stage();
            s.id = i + 1;
            s.productId = p.id;
            s.stageNum = o.getInt("stageNum");
            s.totalNum = p.totalNum();
            s.state = SELLING;
            s.createdAt = now;
            stages.add(s);
            JSONArray buys = o.optJSONArray("buys");
            for (int b = 0; buys != null && b < buys.length(); b++) {
                JSONArray buy = buys.getJSONArray(b);
                long at = now - buy.getLong(2);
                s.createdAt = Math.min(s.createdAt, at - 60);
                participate(s, buy.getInt(0), buy.getInt(1), at);
                user(buy.getInt(0)).total += buy.getInt(1) * Double.parseDouble(p.value);
            }
            if (s.state == COUNTING) {
                s.drawAt = now + o.optLong("drawIn", DRAW_DELAY);
                if (o.has("winner")) {
                    int winner = o.getInt("winner");
                    Participation w = first(participationsOf(s), pa -> pa.userId == winner);
                    reveal(s, w.firstLucky + s.id % w.weight);
                }
            }
        }
        // the seed lists the next stage of a full one; a product without one on sale gets it opened now
        for (Product p : products) {
            ensureSelling(p, now);
        }
        a = j.getJSONArray("shares");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Share sh = new Share();
            sh.id = i + 1;
            sh.userId = o.getInt("userId");
            sh.productId = o.getInt("productId");
            sh.title = o.getString("title");
            sh.desc = o.getString("desc");
            sh.createTime = now - o.getLong("ago");
            for (int k = 1; k <= o.optInt("images"); k++) {
                sh.images.add(new Img("/upload/share/s" + sh.id + "-" + k, ".jpg", 0.75));
            }
            JSONArray likes = o.getJSONArray("likes");
            for (int k = 0; k < likes.length(); k++) {
                sh.likes.add(likes.getInt(k));
            }
            JSONArray cs = o.getJSONArray("comments");
            for (int k = 0; k < cs.length(); k++) {
                Comment c = new Comment();
                c.userId = cs.getJSONArray(k).getInt(0);
                c.text = cs.getJSONArray(k).getString(1);
                sh.comments.add(c);
            }
            shares.add(sh);
        }
        a = j.getJSONArray("presents");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Present p = new Present();
            p.id = o.getInt("id");
            p.typeId = o.getInt("typeId");
            p.typeName = o.getString("typeName");
            p.name = o.getString("name");
            p.point = o.getInt("point");
            p.image = new Img("/upload/present/g" + p.id, ".jpg", 1.0);
            presents.add(p);
        }
        a = j.getJSONArray("campuses");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Campus c = new Campus();
            c.id = o.getInt("id");
            c.parentId = o.getInt("parentId");
            c.name = o.getString("name");
            c.address = o.getString("address");
            c.telephone = o.getString("telephone");
            c.desc = o.getString("desc");
            c.image = new Img("/upload/campus/c" + c.id, ".jpg", 1.5);
            campuses.add(c);
        }
        items(j.getJSONArray("hotCities"), hotCities, null);
        items(j.getJSONArray("ads"), ads, "/upload/ad/a");
        items(j.getJSONArray("news"), news, null);
    }

    private static void items(JSONArray a, List<Item> into, String imageDir) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Item it = new Item();
            it.id = o.getInt("id");
            it.title = o.has("title") ? o.getString("title") : o.getString("name");
            it.image = imageDir == null ? null : new Img(imageDir + it.id, ".jpg", 2.5);
            into.add(it);
        }
    }

    // ---------------------------------------------------------------- stages and the draw

    /** Records a purchase of weight shares: lucky numbers, joinNum, and a stage it fills starts counting. */
    void participate(Stage s, int userId, int weight, long at) {
        Participation pa = new Participation();
        pa.stageId = s.id;
        pa.userId = userId;
        pa.weight = weight;
        pa.buyTime = at;
        pa.firstLucky = FIRST_LUCKY + s.joinNum;
        participations.add(pa);
        s.joinNum += weight;
        if (s.joinNum >= s.totalNum && s.state == SELLING) {
            s.state = COUNTING;
            s.drawAt = at + DRAW_DELAY;
        }
    }

    /** Opens the product's next stage when none is selling. */
    void ensureSelling(Product p, long at) {
        int max = 0;
        for (Stage s : stages) {
            if (s.productId == p.id) {
                if (s.state == SELLING) {
                    return;
                }
                max = Math.max(max, s.stageNum);
            }
        }
        Stage s = new Stage();
        s.id = newId();
        s.productId = p.id;
        s.stageNum = max + 1;
        s.totalNum = p.totalNum();
        s.state = SELLING;
        s.createdAt = at;
        stages.add(s);
    }

    /** The lazy draw: every counting stage whose drawAt has passed gets its lucky number and winner. */
    synchronized void runDraws() {
        long now = now();
        for (Stage s : stages) {
            if (s.state == COUNTING && s.drawAt <= now) {
                long seed = s.id * 7919L + s.stageNum * 31L + participationsOf(s).size();
                reveal(s, FIRST_LUCKY + new Random(seed).nextInt(s.totalNum));
            }
        }
    }

    private void reveal(Stage s, long lucky) {
        s.state = REVEALED;
        s.luckyNum = lucky;
        for (Participation pa : participationsOf(s)) {
            if (lucky >= pa.firstLucky && lucky < pa.firstLucky + pa.weight) {
                s.winnerUserId = pa.userId;
            }
        }
        Product p = product(s.productId);
        Info in = new Info();
        in.userId = s.winnerUserId;
        in.stageId = s.id;
        in.title = "恭喜您获得商品";
        in.desc = "您参与的第" + s.stageNum + "单「" + p.name + "」已揭晓，幸运号码 " + lucky + "。";
        in.time = s.drawAt;
        in.image = p.image;
        infos.add(in);
    }

    /** Remaining seconds to the draw (0 when not counting). */
    static long secondsLeft(Stage s) {
        return s.state == COUNTING ? Math.max(0, s.drawAt - now()) : 0;
    }

    // ---------------------------------------------------------------- look-ups

    /** The first item of the list that matches, or null. */
    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** The items of the list that match, in its order. */
    static <T> List<T> all(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    public synchronized User user(int id) {
        return first(users, u -> u.id == id);
    }

    /** The user with this phone number, or null. */
    public synchronized User user(String phone) {
        return first(users, u -> phone != null && phone.equals(u.phone));
    }

    synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public synchronized Product product(int id) {
        return first(products, p -> p.id == id);
    }

    public synchronized Stage stage(int id) {
        return first(stages, s -> s.id == id);
    }

    public synchronized Stage stage(int productId, int stageNum) {
        return first(stages, s -> s.productId == productId && s.stageNum == stageNum);
    }

    /** The product's stage on sale, or null. */
    public synchronized Stage sellingStage(int productId) {
        return first(stages, s -> s.productId == productId && s.state == SELLING);
    }

    synchronized List<Participation> participationsOf(Stage s) {
        return all(participations, pa -> pa.stageId == s.id);
    }

    // ---------------------------------------------------------------- for tests

    /** The last verify code the app sent for this phone. */
    public synchronized String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** The cart lines of the user with this phone. */
    public synchronized List<CartLine> cart(String phone) {
        User u = user(phone);
        return all(cart, c -> u != null && c.userId == u.id);
    }

    /** The orders (paid or not) of the user with this phone. */
    public synchronized List<Order> orders(String phone) {
        User u = user(phone);
        return all(orders, o -> u != null && o.userId == u.id);
    }

    /** Puts a counting stage's draw time in the past and runs the draw. */
    public synchronized void drawNow(int stageId) {
        Stage s = stage(stageId);
        if (s != null && s.state == COUNTING) {
            s.drawAt = now() - 1;
            runDraws();
        }
    }

    /**
     * The payment provider's notice that the trade was paid (only a test's own call gives it): the orders of
     * the trade become participations, as far as their stages still have shares. Returns false if there is
     * no such unpaid trade.
     */
    public synchronized boolean confirmPayment(String tradeNo) {
        boolean found = false;
        long now = now();
        for (Order o : orders) {
            if (o.tradeNo != null && o.tradeNo.equals(tradeNo) && !o.paid) {
                found = true;
                o.paid = true;
                o.buyTime = now;
                Stage s = stage(o.stageId);
                int weight = s.state == SELLING ? Math.min(o.weight, s.totalNum - s.joinNum) : 0;
                o.weight = weight;
                if (weight > 0) {
                    participate(s, o.userId, weight, now);
                    ensureSelling(product(o.productId), now);
                    user(o.userId).total += weight * Double.parseDouble(product(o.productId).value);
                }
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- files

    /** Stores an uploaded file and returns its image descriptor (URL = base + dir + ext). */
    synchronized Img store(String kind, int userId, StandIn.Part part) {
        String ext = ".jpg";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0 && part.filename.length() - dot <= 6) {
            ext = part.filename.substring(dot).toLowerCase();
        }
        Img img = new Img("/upload/" + kind + "/f" + newId(), ext, 1.0);
        Upload up = new Upload();
        up.userId = userId;
        up.kind = kind;
        up.filename = part.filename;
        up.data = part.data;
        up.url = img.dir + img.ext;
        uploads.add(up);
        return img;
    }

    /** The bytes of an uploaded file named by an image URL path (with or without ImageBean's _size), or null. */
    synchronized byte[] uploadAt(String path) {
        String plain = path.replaceAll("_\\d+(\\.[^./]+)$", "$1");
        for (Upload up : uploads) {
            if (up.url.equals(path) || up.url.equals(plain)) {
                return up.data;
            }
        }
        return null;
    }
}
