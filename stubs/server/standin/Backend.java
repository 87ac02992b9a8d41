/*
 * Stand-in for the app's backend API (/xueFei/index.php/AppInterface/..., POST multipart, JSON envelope
 * {"result","resultDesp","content"}). Every answer is computed from the fields sent and the State it holds.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import static standin.State.all;
import static standin.State.first;

import standin.State.Address;
import standin.State.CartLine;
import standin.State.Img;
import standin.State.Order;
import standin.State.Participation;
import standin.State.Product;
import standin.State.Share;
import standin.State.Stage;
import standin.State.User;

final class Backend implements StandIn.Handler {

    static final String PREFIX = "/xueFei/index.php/AppInterface/";
    private static final int PAGE = 10;

    private final State st;

    Backend(State st) {
        this.st = st;
    }

    @Override
    public void handle(StandIn.Request req, StandIn.Reply reply) throws Exception {
        JSONObject out;
        synchronized (st) {
            st.runDraws();
            out = answer(req);
        }
        reply.json(out.toString());
    }

    private JSONObject answer(StandIn.Request req) throws Exception {
        String path = req.path.toLowerCase(Locale.ROOT);
        if (path.startsWith("/ishow/")) {
            if (String.valueOf(req.field("r")).toLowerCase(Locale.ROOT).endsWith("version/getandroidversion")) {
                return ok("", new JSONObject().put("android_version", "1.0"));
            }
            return fail("没有这个接口");
        }
        String op = path.substring(PREFIX.length());
        User me = st.userByToken(req.field("token"));
        String base = "http://" + req.host;
        switch (op) {
            // ---------------------------------------------------------------- launch, home
            case "producttype/getsomething":
                return ok("", new JSONObject().put("code", st.launchCode));
            case "firstpage/getfirstpage":
                return firstPage(me, base);
            case "home/gethotcity": {
                JSONArray a = new JSONArray();
                for (State.Item c : st.hotCities) {
                    a.put(new JSONObject().put("cityId", c.id).put("cityName", c.title));
                }
                return new JSONObject().put("result", 1).put("resultDesp", "").put("content", a);
            }
            // ---------------------------------------------------------------- goods
            case "producttype/getproductlist":
                return productList(req);
            case "product/getlatestpublish":
                return latestPublish(req);
            case "producttype/getproductdetail":
                return productDetail(req, base);
            case "producttype/getreveal":
                return reveal(req);
            case "productdetail/allparticipation":
                return allParticipation(req);
            case "productdetail/productshare":
                return shareList(me, base, req.intField("lastId", 0), req.intField("productId", -1), 0);
            case "home/moreshare":
                return shareList(me, base, req.intField("lastId", 0), 0, 0);
            // ---------------------------------------------------------------- account
            case "user/login":
                return login(req);
            case "user/isphonenumexisted":
                return st.user(req.field("phoneNum")) != null ? ok("该手机号已注册", null) : fail("该手机号可以注册");
            case "user/sendverifycode":
                st.verifyCodes.put(req.field("phoneNum"), req.field("verifyCode"));
                return ok("验证码已发送", null);
            case "user/register":
                return register(req);
            case "user/resetpassword": {
                User u = st.user(req.field("phonenum"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                u.password = req.field("password");
                return ok("密码已重置", null);
            }
            case "thirdlogin/thirdlogin":
                return thirdLogin(req);
            case "firstpage/getpresents":
                return presents(req);
            case "person/getcampusdetail": {
                State.Campus c = campus(req.intField("campusId", -1));
                if (c == null) {
                    return fail("校区不存在");
                }
                return ok("", new JSONObject().put("campusId", c.id).put("name", c.name).put("parentId", c.parentId)
                        .put("address", c.address).put("telephone", c.telephone).put("desc", c.desc)
                        .put("image", img(c.image)));
            }
            case "file/uploadfile": {
                for (StandIn.Part p : req.files("file")) {
                    st.store("report", me == null ? 0 : me.id, p);
                }
                return ok("上传成功", null);
            }
            default:
                break;
        }
        if (me == null) {
            return fail("请先登录");
        }
        switch (op) {
            case "user/logout":
                st.tokens.remove(req.field("token"));
                return ok("已退出登录", null);
            case "user/bindphonenum": {
                User other = st.user(req.field("phoneNum"));
                if (other != null && other != me) {
                    return fail("该手机号已被绑定");
                }
                me.phone = req.field("phoneNum");
                me.password = req.field("password");
                return ok("绑定成功", null);
            }
            case "user/changepassword":
                if (me.password == null || !me.password.equals(req.field("oldpassword"))) {
                    return fail("原密码错误");
                }
                me.password = req.field("password");
                return ok("密码修改成功", null);
            // ---------------------------------------------------------------- cart and pay
            case "cart/addtocart":
                return addToCart(me, req);
            case "cart/getcartdetail": {
                JSONArray a = new JSONArray();
                for (CartLine c : st.cart) {
                    Stage s = st.stage(c.productId, c.stageNum);
                    if (c.userId == me.id && s != null) {
                        Product p = st.product(c.productId);
                        a.put(new JSONObject().put("id", s.id).put("productId", p.id).put("joinNum", c.amount)
                                .put("productName", p.name).put("value", p.value).put("price", p.price)
                                .put("stageNum", s.stageNum).put("image", img(p.image)));
                    }
                }
                return ok("", new JSONObject().put("productList", a));
            }
            case "cart/getcartproductnum":
                return ok("", new JSONObject().put("totalProduct", all(st.cart, c -> c.userId == me.id).size()));
            case "cart/changecartproductnum": {
                CartLine c = line(me, req.intField("productId", -1), req.intField("stageNum", -1));
                Stage s = st.stage(req.intField("productId", -1), req.intField("stageNum", -1));
                if (c == null || s == null) {
                    return fail("购物车中没有该商品");
                }
                c.amount = Math.max(1, Math.min(req.intField("amount", c.amount), s.totalNum - s.joinNum));
                return ok("修改成功", null);
            }
            case "cart/deletefromcart": {
                CartLine c = line(me, req.intField("productId", -1), req.intField("stageNum", -1));
                if (c == null) {
                    return fail("购物车中没有该商品");
                }
                st.cart.remove(c);
                return ok("删除成功", null);
            }
            case "order/settlement":
                return settlement(me, req);
            // ---------------------------------------------------------------- shares
            case "share/givepraise": {
                Share sh = share(req.intField("shareId", -1));
                if (sh == null) {
                    return fail("晒单不存在");
                }
                if (!sh.likes.remove(me.id)) {
                    sh.likes.add(me.id);
                }
                return ok(sh.likes.contains(me.id) ? "点赞成功" : "已取消点赞", new JSONObject()
                        .put("isPraised", sh.likes.contains(me.id) ? 1 : 0).put("likeNum", "" + sh.likes.size()));
            }
            case "productdetail/addcomment": {
                Share sh = share(req.intField("shareId", -1));
                if (sh == null) {
                    return fail("晒单不存在");
                }
                State.Comment c = new State.Comment();
                c.userId = me.id;
                c.text = req.field("comment");
                sh.comments.add(c);
                return ok("评论成功", null);
            }
            case "person/myshare":
                return shareList(me, base, req.intField("lastId", 0), 0, me.id);
            case "person/publishshareinfo":
                return publishShare(me, req);
            // ---------------------------------------------------------------- gifts
            case "firstpage/exchangepresent":
                return exchange(me, req);
            // ---------------------------------------------------------------- person
            case "person/gethomepageinfo": {
                Address d = defaultAddress(me);
                return ok("", new JSONObject().put("phoneNum", me.phone == null ? "" : me.phone)
                        .put("username", me.name)
                        .put("address", d == null ? me.presentAddress : d.address + d.detailAddress)
                        .put("balance", me.balance).put("total", me.total));
            }
            case "person/checkinfo":
                return ok("", new JSONObject().put("size", all(st.infos, in -> in.userId == me.id && in.state == 0).size()));
            case "person/infocenter": {
                List<State.Info> mine = all(st.infos, in -> in.userId == me.id);
                mine.sort(Comparator.comparingLong((State.Info in) -> in.time).reversed());
                JSONArray a = new JSONArray();
                for (State.Info in : mine) {
                    a.put(new JSONObject().put("title", in.title).put("stageId", in.stageId).put("desc", in.desc)
                            .put("time", "" + in.time).put("state", in.state).put("type", 1)
                            .put("image", img(in.image)));
                    in.state = 1;
                }
                return ok("", new JSONObject().put("infoList", a));
            }
            case "person/getuserinfo":
                return ok("", new JSONObject().put("username", me.name).put("sex", me.sex)
                        .put("presentAddress", me.presentAddress).put("home", me.home).put("telephone", me.telephone)
                        .put("sign", me.sign).put("portrait", img(me.portrait)));
            case "user/modifyuserinfo": {
                if (req.field("name") != null) {
                    me.name = req.field("name");
                }
                me.sex = req.intField("sex", me.sex);
                if (req.field("presentAddress") != null) {
                    me.presentAddress = req.field("presentAddress");
                }
                if (req.field("home") != null) {
                    me.home = req.field("home");
                }
                if (req.field("phone") != null) {
                    me.telephone = req.field("phone");
                }
                if (req.field("sign") != null) {
                    me.sign = req.field("sign");
                }
                for (StandIn.Part p : req.files("portrait[]")) {
                    me.portrait = st.store("portrait", me.id, p);
                }
                return ok("个人信息已保存", null);
            }
            case "person/achievedproduct": {
                JSONArray a = new JSONArray();
                for (Stage s : st.stages) {
                    if (s.state == State.REVEALED && s.winnerUserId == me.id) {
                        Product p = st.product(s.productId);
                        a.put(new JSONObject().put("achievedProductId", s.id).put("productName", p.name)
                                .put("price", p.price).put("openTime", "" + s.drawAt).put("image", img(p.image)));
                    }
                }
                return ok("", new JSONObject().put("productInfoList", a));
            }
            case "person/myorder":
                return myOrders(me, req);
            // ---------------------------------------------------------------- addresses
            case "user/findadresslist": {
                JSONArray a = new JSONArray();
                for (Address d : st.addresses) {
                    if (d.userId == me.id) {
                        a.put(new JSONObject().put("addressId", d.id).put("name", d.name).put("address", d.address)
                                .put("detailAddress", d.detailAddress).put("postCode", d.postCode)
                                .put("phoneNum", d.phoneNum).put("default", d.isDefault));
                    }
                }
                return ok("", new JSONObject().put("addressList", a));
            }
            case "user/addadress":
            case "user/modifyaddress": {
                Address d;
                if (op.equals("user/addadress")) {
                    d = new Address();
                    d.id = st.newId();
                    d.userId = me.id;
                    st.addresses.add(d);
                } else {
                    d = address(me, req.intField("addressId", -1));
                    if (d == null) {
                        return fail("地址不存在");
                    }
                }
                d.name = req.field("name");
                d.address = req.field("address");
                d.detailAddress = req.field("detailAddress");
                d.postCode = req.field("postCode");
                d.phoneNum = req.field("phoneNum");
                d.isDefault = req.intField("default", 0) == 1 ? 1 : 0;
                if (d.isDefault == 1) {
                    makeDefault(me, d);
                } else if (defaultAddress(me) == null) {
                    d.isDefault = 1; // a user's only address is the default one
                }
                return ok(op.equals("user/addadress") ? "添加成功" : "修改成功", null);
            }
            case "user/deleteadress": {
                Address d = address(me, req.intField("adressId", -1));
                if (d == null) {
                    return fail("地址不存在");
                }
                st.addresses.remove(d);
                Address next = first(st.addresses, o -> o.userId == me.id);
                if (d.isDefault == 1 && next != null) {
                    makeDefault(me, next);
                }
                return ok("删除成功", null);
            }
            case "user/setdefaultaddress": {
                Address d = address(me, req.intField("adressId", -1));
                if (d == null) {
                    return fail("地址不存在");
                }
                makeDefault(me, d);
                return ok("已设为默认地址", null);
            }
            // ---------------------------------------------------------------- campuses, feedback, files
            case "person/campuslist": {
                JSONArray a = new JSONArray();
                for (State.Campus c : st.campuses) {
                    if (c.parentId == 0) {
                        JSONArray subs = new JSONArray();
                        for (State.Campus s : st.campuses) {
                            if (s.parentId == c.id) {
                                subs.put(new JSONObject().put("campusId", s.id).put("parentId", s.parentId)
                                        .put("name", s.name));
                            }
                        }
                        a.put(new JSONObject().put("campus", new JSONObject().put("campusId", c.id)
                                .put("name", c.name)).put("subCampusList", subs));
                    }
                }
                return ok("", new JSONObject().put("campusList", a));
            }
            case "person/signup": {
                if (campus(req.intField("campusId", -1)) == null) {
                    return fail("校区不存在");
                }
                State.SignUp s = new State.SignUp();
                s.userId = me.id;
                s.campusId = req.intField("campusId", -1);
                s.name = req.field("name");
                s.cardNum = req.field("cardNum");
                s.phoneNum = req.field("phoneNum");
                s.luckyNum = req.field("luckyNum");
                st.signUps.add(s);
                return ok("报名成功", null);
            }
            case "person/feedback": {
                State.Feedback f = new State.Feedback();
                f.userId = me.id;
                f.desc = req.field("desc");
                st.feedbacks.add(f);
                return ok("感谢您的反馈", null);
            }
            default:
                return fail("没有这个接口");
        }
    }

    // ---------------------------------------------------------------- envelope

    static JSONObject ok(String desc, Object content) throws Exception {
        JSONObject o = new JSONObject().put("result", 1).put("resultDesp", desc);
        return o.put("content", content == null ? new JSONObject() : content);
    }

    static JSONObject fail(String desc) throws Exception {
        return new JSONObject().put("result", 0).put("resultDesp", desc);
    }

    static JSONObject img(Img i) throws Exception {
        JSONObject o = new JSONObject();
        if (i != null) {
            o.put("imageDir", i.dir).put("ext", i.ext).put("ratio", i.ratio);
        }
        return o;
    }

    // ---------------------------------------------------------------- home and goods

    private JSONObject firstPage(User me, String base) throws Exception {
        JSONArray ads = new JSONArray();
        for (State.Item ad : st.ads) {
            ads.put(new JSONObject().put("Id", ad.id).put("Url", base + "/page/ad/" + ad.id).put("image", img(ad.image)));
        }
        JSONArray shares = new JSONArray();
        for (Share sh : newestShares(0, 0)) {
            if (shares.length() < 5) {
                JSONObject o = new JSONObject().put("shareId", sh.id).put("shareTitle", sh.title)
                        .put("productName", productName(sh)).put("shareUrl", base + "/page/share/" + sh.id)
                        .put("likeNum", "" + sh.likes.size()).put("commentNum", "" + sh.comments.size())
                        .put("desc", sh.desc).put("isPraised", me != null && sh.likes.contains(me.id) ? 1 : 0)
                        .put("username", st.user(sh.userId).name);
                if (!sh.images.isEmpty()) {
                    o.put("shareImage", img(sh.images.get(0)));
                }
                shares.put(o);
            }
        }
        JSONArray news = new JSONArray();
        for (State.Item n : st.news) {
            news.put(new JSONObject().put("news_url", base + "/page/news/" + n.id).put("news_title", n.title));
        }
        return ok("", new JSONObject().put("adList", ads).put("typeList", typeList()).put("shareList", shares)
                .put("newsList", news));
    }

    private JSONArray typeList() throws Exception {
        JSONArray a = new JSONArray();
        for (State.Type t : st.types) {
            a.put(new JSONObject().put("typeId", t.id).put("name", t.name).put("image", img(t.image)));
        }
        return a;
    }

    private JSONObject productList(StandIn.Request req) throws Exception {
        int typeId = req.intField("typeId", 0);
        int sortId = req.intField("sortId", 0);
        List<Stage> list = all(st.stages,
                s -> s.state == State.SELLING && (typeId == 0 || st.product(s.productId).typeId == typeId));
        Comparator<Stage> c;
        switch (sortId) {
            case 1: // 人气
                c = Comparator.comparingInt((Stage s) -> -s.joinNum);
                break;
            case 2: // 价值 high -> low
                c = Comparator.comparingDouble((Stage s) -> -Double.parseDouble(st.product(s.productId).price));
                break;
            case 3: // 价值 low -> high
                c = Comparator.comparingDouble((Stage s) -> Double.parseDouble(st.product(s.productId).price));
                break;
            case 4: // 最新
                c = Comparator.comparingLong((Stage s) -> -s.createdAt);
                break;
            default: // 即将揭晓: fewest shares left
                c = Comparator.comparingInt((Stage s) -> s.totalNum - s.joinNum);
                break;
        }
        list.sort(c.thenComparingInt(s -> s.id));
        JSONArray a = new JSONArray();
        for (Stage s : page(list, req.intField("lastId", 0))) {
            Product p = st.product(s.productId);
            a.put(new JSONObject().put("id", s.id).put("productId", p.id).put("productName", p.name)
                    .put("stageNum", s.stageNum).put("price", p.price).put("joinNum", s.joinNum)
                    .put("totalNum", s.totalNum).put("image", img(p.image)));
        }
        return ok("", new JSONObject().put("typeList", typeList()).put("productList", a));
    }

    private JSONObject latestPublish(StandIn.Request req) throws Exception {
        int typeId = req.intField("typeId", 0);
        List<Stage> list = all(st.stages,
                s -> s.state != State.SELLING && (typeId == 0 || st.product(s.productId).typeId == typeId));
        list.sort(Comparator.comparingLong((Stage s) -> -s.drawAt).thenComparingInt(s -> -s.id));
        JSONArray a = new JSONArray();
        for (Stage s : page(list, req.intField("lastId", 0))) {
            Product p = st.product(s.productId);
            boolean revealed = s.state == State.REVEALED;
            User w = revealed ? st.user(s.winnerUserId) : null;
            a.put(new JSONObject().put("id", s.id).put("productId", p.id).put("productName", p.name)
                    .put("userName", w == null ? "" : w.name).put("phone", w == null ? "" : masked(w.phone))
                    .put("stageNum", s.stageNum).put("price", p.price).put("joinNum", s.joinNum)
                    .put("totalNum", s.totalNum).put("value", p.value).put("isArrive", revealed ? 1 : 0)
                    .put("openTime", "" + (revealed ? s.drawAt : State.secondsLeft(s))).put("image", img(p.image)));
        }
        return ok("", new JSONObject().put("typeList", typeList()).put("productList", a));
    }

    private JSONObject productDetail(StandIn.Request req, String base) throws Exception {
        Stage s = st.stage(req.intField("id", -1));
        if (s == null) {
            return fail("商品不存在");
        }
        Product p = st.product(s.productId);
        JSONObject c = new JSONObject().put("product", new JSONObject().put("id", s.id).put("productId", p.id)
                .put("price", p.price).put("stageNum", s.stageNum).put("joinNum", s.joinNum).put("totalNum", s.totalNum)
                .put("openTime", "" + State.secondsLeft(s)).put("productName", p.name).put("image", img(p.image)));
        c.put("shareNum", sharesOf(p.id)).put("detailUrl", base + "/page/product/" + p.id);
        Stage last = null;
        for (Stage o : st.stages) {
            if (o.productId == p.id && o.state == State.REVEALED && o.stageNum < s.stageNum
                    && (last == null || o.stageNum > last.stageNum)) {
                last = o;
            }
        }
        if (last != null) {
            c.put("lastWinner", winner(last));
        }
        Stage selling = st.sellingStage(p.id);
        boolean other = selling != null && selling != s;
        return ok("", c.put("salingStageNum", other ? selling.stageNum : -1).put("salingId", other ? selling.id : -1));
    }

    /** The winner of a revealed stage, as lastWinner / winner. */
    private JSONObject winner(Stage s) throws Exception {
        User w = st.user(s.winnerUserId);
        long buyTime = 0;
        int weight = 0;
        for (Participation pa : st.participationsOf(s)) {
            if (pa.userId == w.id) {
                buyTime = buyTime == 0 ? pa.buyTime : buyTime;
                weight += pa.weight;
            }
        }
        return new JSONObject().put("stageNum", s.stageNum).put("productId", s.productId).put("userName", w.name)
                .put("luckyNum", "" + s.luckyNum).put("publishTime", "" + s.drawAt).put("buyTime", "" + buyTime)
                .put("totalNum", weight).put("portrait", img(w.portrait));
    }

    private JSONObject reveal(StandIn.Request req) throws Exception {
        Stage s = st.stage(req.intField("productId", -1), req.intField("stageNum", -1));
        if (s == null || s.state != State.REVEALED) {
            return fail(s == null ? "商品不存在" : "尚未揭晓");
        }
        Set<String> names = new LinkedHashSet<>();
        for (Participation pa : st.participationsOf(s)) {
            names.add(st.user(pa.userId).name);
        }
        JSONArray joined = new JSONArray();
        for (String n : names) {
            joined.put(new JSONObject().put("name", n));
        }
        Stage selling = st.sellingStage(s.productId);
        return ok("", new JSONObject().put("shareNum", sharesOf(s.productId)).put("winner", winner(s))
                .put("joinUsernames", joined).put("salingStageNum", selling == null ? -1 : selling.stageNum)
                .put("salingId", selling == null ? -1 : selling.id));
    }

    private JSONObject allParticipation(StandIn.Request req) throws Exception {
        Stage s = st.stage(req.intField("productId", -1), req.intField("stageNum", -1));
        List<Participation> list = s == null ? new ArrayList<>() : st.participationsOf(s);
        Collections.reverse(list);
        JSONArray a = new JSONArray();
        for (Participation pa : page(list, req.intField("lastId", 0))) {
            User u = st.user(pa.userId);
            a.put(new JSONObject().put("user", new JSONObject().put("name", u.name)
                    .put("presentAddress", u.presentAddress).put("portrait", img(u.portrait)))
                    .put("weight", pa.weight).put("buyTime", "" + pa.buyTime));
        }
        return ok("", new JSONObject().put("participationList", a));
    }

    // ---------------------------------------------------------------- shares

    /** Shares newest first, of one product (productId > 0) or one user (userId > 0) or all. */
    private List<Share> newestShares(int productId, int userId) {
        List<Share> list = all(st.shares,
                sh -> (productId <= 0 || sh.productId == productId) && (userId <= 0 || sh.userId == userId));
        list.sort(Comparator.comparingLong((Share sh) -> -sh.createTime).thenComparingInt(sh -> -sh.id));
        return list;
    }

    private JSONObject shareList(User me, String base, int lastId, int productId, int userId) throws Exception {
        JSONArray a = new JSONArray();
        for (Share sh : page(newestShares(productId, userId), lastId)) {
            JSONArray images = new JSONArray();
            for (Img i : sh.images) {
                images.put(img(i));
            }
            User u = st.user(sh.userId);
            a.put(new JSONObject().put("shareId", sh.id).put("createTime", "" + sh.createTime)
                    .put("shareTitle", sh.title).put("productName", productName(sh)).put("desc", sh.desc)
                    .put("likeNum", "" + sh.likes.size()).put("commentNum", "" + sh.comments.size())
                    .put("shareUrl", base + "/page/share/" + sh.id)
                    .put("isPraised", me != null && sh.likes.contains(me.id) ? 1 : 0).put("shareImage", images)
                    .put("user", new JSONObject().put("userId", u.id).put("name", u.name).put("portrait", img(u.portrait))));
        }
        return ok("", new JSONObject().put("shareList", a));
    }

    private JSONObject publishShare(User me, StandIn.Request req) throws Exception {
        Share sh = new Share();
        sh.id = st.newId();
        sh.userId = me.id;
        Stage won = null;
        for (Stage s : st.stages) {
            if (s.state == State.REVEALED && s.winnerUserId == me.id && (won == null || s.drawAt > won.drawAt)) {
                won = s;
            }
        }
        sh.productId = won == null ? 0 : won.productId;
        sh.title = req.field("title");
        sh.desc = req.field("desc");
        sh.createTime = State.now();
        for (StandIn.Part p : req.files("image[]")) {
            sh.images.add(st.store("share", me.id, p));
        }
        st.shares.add(sh);
        return ok("晒单成功", null);
    }

    private int sharesOf(int productId) {
        return newestShares(productId, 0).size();
    }

    private String productName(Share sh) {
        Product p = st.product(sh.productId);
        return p == null ? "" : p.name;
    }

    private Share share(int id) {
        return first(st.shares, sh -> sh.id == id);
    }

    // ---------------------------------------------------------------- account

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.id);
        return token;
    }

    private JSONObject login(StandIn.Request req) throws Exception {
        User u = st.user(req.field("phoneNum"));
        if (u == null || u.password == null || !u.password.equals(req.field("password"))) {
            return fail("账号或密码错误");
        }
        return ok("登录成功", new JSONObject().put("token", newToken(u)).put("userInfo", new JSONObject()
                .put("userId", u.id).put("name", u.name).put("phoneNum", u.phone).put("balance", u.balance)
                .put("telephone", u.telephone).put("portrait", img(u.portrait))));
    }

    private JSONObject register(StandIn.Request req) throws Exception {
        String phone = req.field("phoneNum");
        if (st.user(phone) != null) {
            return fail("该手机号已注册");
        }
        User u = new User();
        u.id = st.newId();
        u.phone = phone;
        u.telephone = phone;
        u.password = req.field("password");
        u.name = req.field("userName");
        u.sex = 1;
        st.users.add(u);
        for (StandIn.Part p : req.files("portrait[]")) {
            u.portrait = st.store("portrait", u.id, p);
        }
        return ok("注册成功", new JSONObject().put("token", newToken(u)).put("userInfo", new JSONObject()
                .put("userId", u.id).put("name", u.name).put("phoneNumber", u.phone).put("userType", "1")
                .put("portrait", img(u.portrait))));
    }

    private JSONObject thirdLogin(StandIn.Request req) throws Exception {
        int type = req.intField("type", 0);
        String thirdId = req.field("thirdId");
        User u = first(st.users, o -> o.thirdType == type && thirdId.equals(o.thirdId));
        if (u == null) {
            u = new User();
            u.id = st.newId();
            u.thirdType = type;
            u.thirdId = thirdId;
            u.name = req.field("username");
            u.portraitUrl = req.field("portraitUrl");
            u.sex = 1;
            u.registTime = State.now();
            st.users.add(u);
        }
        return ok("登录成功", new JSONObject().put("token", newToken(u)).put("userInfo", new JSONObject()
                .put("userId", u.id).put("name", u.name).put("phoneNum", u.phone == null ? JSONObject.NULL : u.phone)
                .put("registTime", "" + u.registTime).put("portrait", img(u.portrait))));
    }

    // ---------------------------------------------------------------- cart and orders

    private CartLine line(User me, int productId, int stageNum) {
        return first(st.cart, c -> c.userId == me.id && c.productId == productId && c.stageNum == stageNum);
    }

    private JSONObject addToCart(User me, StandIn.Request req) throws Exception {
        int productId = req.intField("productId", -1), stageNum = req.intField("stageNum", -1);
        Stage s = st.stage(productId, stageNum);
        if (s != null && s.state != State.SELLING) {
            // a full stage (as on the counting page, GoodsDetails2Activity): the share goes to the product's stage on sale
            s = st.sellingStage(productId);
        }
        if (s == null) {
            return fail("商品不存在");
        }
        int amount = Math.max(1, req.intField("amount", 1));
        CartLine c = line(me, productId, s.stageNum);
        if (c == null) {
            c = new CartLine();
            c.userId = me.id;
            c.productId = productId;
            c.stageNum = s.stageNum;
            st.cart.add(c);
        }
        c.amount = Math.min(c.amount + amount, s.totalNum - s.joinNum);
        return ok("添加成功", null);
    }

    /**
     * Creates the trade's orders (unpaid: the payment provider's notice, State.confirmPayment, pays them),
     * takes the lines out of the cart and answers the WeChat pay parameters.
     */
    private JSONObject settlement(User me, StandIn.Request req) throws Exception {
        int type = req.intField("type", 0);
        String tradeNo = req.field("tradeNo");
        Address d = address(me, req.intField("addressId", -1));
        if (d == null) {
            return fail("请选择收货地址");
        }
        JSONArray list = new JSONObject(req.field("productList")).getJSONArray("productList");
        List<Order> made = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            int productId = item.optInt("productId", -1), stageNum = item.optInt("stageNum", -1);
            int weight = item.optInt("weight", 0);
            Stage s = st.stage(productId, stageNum);
            if (s == null || s.state != State.SELLING || weight < 1 || weight > s.totalNum - s.joinNum) {
                return fail(s == null ? "商品不存在" : "第" + stageNum + "单「" + st.product(productId).name + "」剩余人次不足");
            }
            Order o = new Order();
            o.id = st.newId();
            o.userId = me.id;
            o.productId = productId;
            o.stageNum = stageNum;
            o.stageId = s.id;
            o.weight = weight;
            o.payType = type;
            o.addressId = d.id;
            o.tradeNo = tradeNo;
            made.add(o);
        }
        for (Order o : made) {
            st.orders.add(o);
            CartLine c = line(me, o.productId, o.stageNum);
            if (c != null) {
                st.cart.remove(c);
            }
        }
        String ts = "" + State.now();
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // In WeChat Pay's app payment, the prepayid comes from WeChat's unified-order API and the
        // merchant's own appid and partner id go into the signed string, together with the
        // merchant key. Here the prepayid is built locally as "wx" plus the tradeNo, appid and
        // partnerid are the fixed value "standin", and no key enters the string that gets hashed.
        String prepay = "wx" + tradeNo;
        String sign = State.hash("appid=standin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=standin&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase(Locale.ROOT);
        return ok("下单成功", new JSONObject().put("pay", new JSONObject().put("appid", "standin")
                .put("noncestr", nonce).put("package", "Sign=WXPay").put("partnerid", "standin")
                .put("prepayid", prepay).put("timestamp", ts).put("sign", sign)));
    }

    /**
     * The user's participations (the seed's and those of confirmed payments), newest first; flag 0 all / 1 week /
     * 2 month / 3 three months; status 0 all / 1 not revealed yet / 2 revealed.
     */
    private JSONObject myOrders(User me, StandIn.Request req) throws Exception {
        int flag = req.intField("flag", 0), status = req.intField("status", 0);
        long since = flag == 1 ? 7 * 86400L : flag == 2 ? 30 * 86400L : flag == 3 ? 90 * 86400L : 0;
        List<Participation> list = all(st.participations, pa -> pa.userId == me.id
                && (since == 0 || pa.buyTime >= State.now() - since)
                && (status == 0 || status == (st.stage(pa.stageId).state == State.REVEALED ? 2 : 1)));
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((Participation pa) -> pa.buyTime).reversed());
        JSONArray a = new JSONArray();
        for (Participation pa : list) {
            Stage s = st.stage(pa.stageId);
            Product p = st.product(s.productId);
            a.put(new JSONObject().put("orderDetailId", st.participations.indexOf(pa) + 1).put("productId", p.id)
                    .put("stageNum", s.stageNum).put("buyTime", "" + pa.buyTime).put("product", new JSONObject()
                            .put("productId", p.id).put("productName", p.name).put("price", p.price)
                            .put("image", img(p.image))));
        }
        return ok("", new JSONObject().put("orderList", a));
    }

    // ---------------------------------------------------------------- gifts

    private JSONObject presents(StandIn.Request req) throws Exception {
        int typeId = req.intField("typeId", 0);
        JSONArray a = new JSONArray();
        for (State.Present p : page(all(st.presents, o -> typeId == 0 || o.typeId == typeId), req.intField("lastId", 0))) {
            a.put(new JSONObject().put("presentId", p.id).put("name", p.name).put("typeId", p.typeId)
                    .put("typeName", p.typeName).put("point", p.point).put("image", img(p.image)));
        }
        return ok("", new JSONObject().put("presentList", a));
    }

    private JSONObject exchange(User me, StandIn.Request req) throws Exception {
        int presentId = req.intField("presentId", -1);
        State.Present p = first(st.presents, o -> o.id == presentId);
        if (p == null) {
            return fail("礼物不存在");
        }
        if (me.balance < p.point) {
            return fail("积分不足");
        }
        me.balance -= p.point;
        State.Exchange e = new State.Exchange();
        e.presentId = p.id;
        for (String k : new String[]{"receiver", "phone", "postCode", "province", "city", "zone", "street", "detail_address"}) {
            e.receiver.put(k, req.field(k));
        }
        st.exchanges.add(e);
        return ok("兑换成功", new JSONObject().put("balance", me.balance));
    }

    // ---------------------------------------------------------------- helpers

    private Address address(User me, int id) {
        return first(st.addresses, d -> d.userId == me.id && d.id == id);
    }

    private Address defaultAddress(User me) {
        return first(st.addresses, d -> d.userId == me.id && d.isDefault == 1);
    }

    private void makeDefault(User me, Address d) {
        for (Address o : st.addresses) {
            if (o.userId == me.id) {
                o.isDefault = o == d ? 1 : 0;
            }
        }
    }

    private State.Campus campus(int id) {
        return first(st.campuses, c -> c.id == id);
    }

    private static String masked(String phone) {
        return phone == null || phone.length() < 11 ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Page of ten from the offset lastId. */
    private static <T> List<T> page(List<T> list, int lastId) {
        int from = Math.max(0, Math.min(lastId, list.size()));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }
}
