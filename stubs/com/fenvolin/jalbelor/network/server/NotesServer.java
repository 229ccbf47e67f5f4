// Stand-in for the shop's notes server: the Thor services "diary" and "pbserver" the notes pages
// call, the older screens' paths for the same calls and the buyers' feed, image upload and serving,
// and the public note pages; notes are kept in memory. It also holds the shop's goods, coupons,
// group buys and videos that the other modules' pickers list.
package com.fenvolin.jalbelor.network.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * Calls are POST /service/method/version with a JSON body and answer
 * {"status":{"code":0,"message":""},"result":...}; a failed call has a non-zero code. The older
 * screens POST to /wd/... paths (OLD_PATHS), answered by the same calls. Also
 * POST /upload (raw bytes, answers {url}), GET /img/NAME and GET /note/ID (a small HTML page).
 */
public class NotesServer {

    private final HttpServer mServer;
    private final String mBase;
    private final Map<String, JSONObject> mNotes = new LinkedHashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final JSONArray mFeeds = new JSONArray();
    private JSONArray mBanners = new JSONArray();
    /** The pickers' items by list name: goods, coupons, groupons, videos. */
    private final Map<String, JSONArray> mLists = new HashMap<>();
    private double mRatio;
    private int mNextId = 1;
    private int mUploads;

    /** The older screens' paths, and the calls they are. */
    private static final Map<String, String> OLD_PATHS = new HashMap<>();

    static {
        OLD_PATHS.put("/wd/shop/diary/getShopDiary", "diary.getShopDiary");
        OLD_PATHS.put("/wd/shop/diary/getBanner", "diary.getBanner");
        OLD_PATHS.put("/wd/shop/diary/delShopDiary", "diary.delShopDiary");
        OLD_PATHS.put("/wd/shop/diary/upShopDiaryContentInfo", "diary.upShopDiaryContentInfo");
        OLD_PATHS.put("/wd/shop/diary/getDiaryLongPic", "diary.getDiaryLongPic");
        OLD_PATHS.put("/wd/shop/diary/getOneShopDiaryContentInfo", "diary.sellerDiaryDetail");
        OLD_PATHS.put("/wd/pb/system/get_meipai_info", "pbserver.meipai.info");
        OLD_PATHS.put("/wd/apps/feedCenter/addFeed", "feedCenter.addFeed");
    }

    private NotesServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/", this::handle);
    }

    /** Starts on a free port and points the system property "notes.server" at it. */
    public static NotesServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            NotesServer server = new NotesServer();
            server.mServer.start();
            System.setProperty("notes.server", server.mBase);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** After this, requests fail: the port no longer answers. */
    public void stop() {
        mServer.stop(0);
    }

    public String base() {
        return mBase;
    }

    /**
     * Adds (or replaces by id) the notes of a seed {"notes":[{id, title, draft, status, risk, ...,
     * detail_content:[...], features}], "banners":[...], "ratio":..., "goods":[{itemID, itemName, price,
     * priceKill, img}], "coupons":[{id, reduce, full, status}], "groupons":[{id, itemImage, itemName,
     * activityPrice, originPrice, totalNumber, status}], "videos":[{title, _urlType 1, url, img,
     * video_type} or {title, vid, cover_url, first_frame, verify_state, url}]}.
     */
    public synchronized void load(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        JSONArray notes = seed.getJSONArray("notes");
        for (int i = 0; notes != null && i < notes.size(); i++) {
            JSONObject note = notes.getJSONObject(i);
            note.put("id", note.getString("id") == null ? newId() : note.getString("id"));
            note.put("detail_content", modules(note.get("detail_content")));
            note.putIfAbsent("status", "0");
            if (note.getString("add_time_new") == null && note.getString("add_time") != null) {
                note.put("add_time_new", note.getString("add_time").split(" ")[0]);
            }
            seedImages(note);
            mNotes.put(note.getString("id"), note);
        }
        if (seed.containsKey("banners")) {
            mBanners = seed.getJSONArray("banners");
            seedImages(mBanners);
        }
        for (String list : new String[]{"goods", "coupons", "groupons", "videos"}) {
            if (seed.containsKey(list)) {
                mLists.put(list, seed.getJSONArray(list));
                seedImages(mLists.get(list));
            }
        }
        if (seed.containsKey("ratio")) {
            mRatio = seed.getDoubleValue("ratio");
        }
    }

    /** A seed's picture given as "/img/NAME" (at any depth) is drawn here (its name as text) and served. */
    private void seedImages(Object value) {
        if (value instanceof JSONArray) {
            ((JSONArray) value).forEach(this::seedImages);
        } else if (value instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                if (entry.getValue() instanceof String && ((String) entry.getValue()).startsWith("/img/")) {
                    String name = ((String) entry.getValue()).substring(5);
                    entry.setValue(image(name, picture(Collections.singletonList(name.replaceAll("\\..*", "")))));
                } else {
                    seedImages(entry.getValue());
                }
            }
        }
    }

    /** The stored note, or null. */
    public synchronized JSONObject note(String id) {
        return mNotes.get(id);
    }

    /** The list-item view of a stored note, as the list and the save call answer it, or null. */
    public synchronized JSONObject listItem(String id) {
        JSONObject note = mNotes.get(id);
        return note == null ? null : item(note, true);
    }

    /** The feeds posted to the buyers' feed, first first, each as it was sent. */
    public synchronized JSONArray feeds() {
        return mFeeds;
    }

    /** All stored notes, newest (latest add_time, then latest added) first. */
    public synchronized List<JSONObject> notes() {
        List<JSONObject> list = new ArrayList<>(mNotes.values());
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject n) -> Objects.toString(n.getString("add_time"), "")).reversed());
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            if (path.startsWith("/img/") || path.startsWith("/note/")) {
                String name = path.substring(path.indexOf('/', 1) + 1);
                if (path.startsWith("/img/")) {
                    out = mImages.get(name);
                    type = out != null && out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
                } else {
                    out = mNotes.containsKey(name) ? page(mNotes.get(name)) : null;
                    type = "text/html; charset=utf-8";
                }
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else {
                JSONObject answer;
                try {
                    Object result;
                    if (path.equals("/upload")) {
                        result = json("url", image(++mUploads + ".png", body));
                    } else {
                        JSONObject params = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                        String[] parts = path.split("/");
                        result = call(OLD_PATHS.getOrDefault(path, parts.length > 2 ? parts[1] + "." + parts[2] : path),
                                params == null ? new JSONObject() : params);
                    }
                    answer = json("status", json("code", 0, "message", ""), "result", result);
                } catch (Failure e) {
                    answer = json("status", json("code", e.mCode, "message", e.getMessage()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = json("status", json("code", 500, "message", "服务器内部错误"));
                }
                out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object call(String name, JSONObject p) {
        switch (name) {
            case "diary.getShopDiary": {
                // draft "0": published notes only; any other value (or none): drafts too. isMe "1"
                // (the older picker's own notes, sent without draft) is all of them: one shop here.
                boolean publishedOnly = "0".equals(p.getString("draft"));
                List<String> skip = split(p.getString("filter_ids"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject note : notes()) {
                    if (!skip.contains(note.getString("id")) && (!publishedOnly || "0".equals(note.getString("draft")))) {
                        rows.add(note);
                    }
                }
                return page(rows, p.getIntValue("pageNum"), size(p, 20), p.getIntValue("showRisk") == 1);
            }
            case "diary.sellerSearch": {
                String keyword = Objects.toString(p.getString("keyword"), "");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject note : notes()) {
                    if (Objects.toString(note.getString("title"), "").contains(keyword)) {
                        rows.add(note);
                    }
                }
                int pageNo = p.getIntValue("pageNo");
                int size = size(p, 10);
                return json("data", page(rows, pageNo, size, p.getIntValue("showRisk") == 1),
                        "hasMore", (pageNo + 1) * size < rows.size());
            }
            case "diary.getBanner":
                return json("banners", mBanners, "ratio", mRatio, "count", String.valueOf(mBanners.size()));
            case "diary.delShopDiary": {
                List<String> ids = split(p.getString("ids"));
                for (String id : ids) {
                    find(id);
                }
                mNotes.keySet().removeAll(ids);
                return "ok";
            }
            case "diary.getDiaryLongPic": {
                JSONObject note = find(p.getString("diary_id"));
                List<String> lines = new ArrayList<>(Collections.singletonList(note.getString("title")));
                for (Object module : note.getJSONArray("detail_content")) {
                    JSONObject m = (JSONObject) module;
                    String text = "2".equals(m.getString("type")) ? "[图片]"
                            : Objects.toString(m.getString("text"), "").replaceAll("<[^>]*>", "");
                    for (int i = 0; i < text.length(); i += 20) {
                        lines.add(text.substring(i, Math.min(text.length(), i + 20)));
                    }
                }
                return json("url", image("long_" + note.getString("id") + ".png", picture(lines)));
            }
            case "diary.sellerDiaryDetail":
                return find(p.getString("id"));
            case "diary.upShopDiaryContentInfo": {
                String id = p.getString("id");
                JSONObject note;
                if (id == null || id.isEmpty()) {
                    Date now = new Date();
                    note = json("id", newId(), "status", "0", "click_num", "0", "praise", "0", "risk_tips", "",
                            "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                            "add_time_new", new SimpleDateFormat("yyyy-MM-dd").format(now));
                    mNotes.put(note.getString("id"), note);
                } else {
                    note = find(id);
                }
                note.put("title", p.getString("title"));
                note.put("draft", p.getString("draft"));
                JSONArray modules = modules(p.get("detail_content"));
                fill(modules, note.getJSONArray("detail_content"));
                note.put("detail_content", modules);
                if (p.containsKey("features")) {
                    note.put("features", p.get("features"));
                }
                note.put("risk", "0");
                return item(note, true);
            }
            case "pbserver.meipai.info": {
                String url = p.getString("url");
                if (url == null || url.isEmpty()) {
                    throw new Failure(1, "视频地址不能为空");
                }
                if (!url.trim().matches("(?i)https?://\\S+")) {
                    // typed text that is no link (the older editor sends whatever was pasted)
                    throw new Failure(1, "无法识别的视频链接");
                }
                JSONObject known = video("url", url);
                if (known != null && known.getIntValue("_urlType") == 1) {
                    return json("img", known.getString("img"), "url", url, "video_type", known.getString("video_type"));
                }
                String img = mImages.containsKey("video.png") ? mBase + "/img/video.png"
                        : image("video.png", picture(Collections.singletonList("▶ VIDEO")));
                return json("img", img, "url", url, "video_type", url.toLowerCase().endsWith(".mp4") ? "2" : "1");
            }
            case "feedCenter.addFeed": {
                String feed = p.getString("feed");
                if (feed == null || feed.isEmpty()) {
                    throw new Failure(1, "动态内容不能为空");
                }
                mFeeds.add(JSON.parseObject(feed));
                return new JSONObject();
            }
            case "goods.list":
                return list("goods");
            case "coupon.list":
                return list("coupons");
            case "groupon.list":
                return list("groupons");
            case "video.list":
                return list("videos");
            case "video.info": {
                JSONObject video = video("vid", Objects.toString(p.getString("vid"), ""));
                if (video == null) {
                    throw new Failure(1, "视频不存在");
                }
                return video;
            }
            default:
                throw new Failure(404, "未知接口：" + name);
        }
    }

    /** The list-item view of a note, with the values worked out from its modules. */
    private JSONObject item(JSONObject note, boolean showRisk) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "title", "draft", "status", "add_time_new", "click_num", "praise"}) {
            item.put(key, note.getString(key));
        }
        if (showRisk) {
            item.put("risk", note.getString("risk"));
        }
        JSONArray images = new JSONArray();
        String content = null;
        for (Object module : note.getJSONArray("detail_content")) {
            JSONObject m = (JSONObject) module;
            if ("2".equals(m.getString("type")) && m.getString("url") != null) {
                images.add(m.getString("url"));
            } else if (content == null && "1".equals(m.getString("type"))) {
                content = m.getString("text");
            }
        }
        String first = images.isEmpty() ? "" : images.getString(0);
        item.put("url", mBase + "/note/" + note.getString("id"));
        item.put("img_list", images);
        item.put("face_img", first);
        item.put("share_img", first);
        item.put("content", Objects.toString(content, ""));
        item.put("proxy_link_shareurl", json("weixin", "", "weixinCircle", ""));
        return item;
    }

    /**
     * Fills back the goods, note, coupon and group-buy of the modules that came as their id only (the
     * older editor sends them so): from the note's stored module of the same id, else from the held
     * goods, coupons, group buys or notes.
     */
    private void fill(JSONArray modules, JSONArray stored) {
        for (Object module : modules) {
            for (String kind : new String[]{"goods", "diary", "coupon", "vgroup"}) {
                JSONObject part = ((JSONObject) module).getJSONObject(kind);
                String key = "goods".equals(kind) ? "itemID" : "id";
                String id = part == null ? null : part.getString(key);
                JSONObject known = id == null ? null : held(kind, key, id, stored);
                if (known != null) {
                    known.forEach(part::putIfAbsent);
                }
            }
        }
    }

    /** The goods, note, coupon or group buy with the id: as stored in the modules, else as held, or null. */
    private JSONObject held(String kind, String key, String id, JSONArray stored) {
        for (Object module : stored == null ? new JSONArray() : stored) {
            JSONObject part = ((JSONObject) module).getJSONObject(kind);
            if (part != null && id.equals(part.getString(key))) {
                return part;
            }
        }
        if ("diary".equals(kind)) {
            JSONObject note = mNotes.get(id);
            JSONObject item = note == null ? null : item(note, false);
            return item == null ? null : json("id", id, "title", item.get("title"), "click_num", item.get("click_num"),
                    "praise", item.get("praise"), "face_img", item.get("face_img"), "image", item.get("face_img"));
        }
        for (Object known : list("goods".equals(kind) ? "goods" : "coupon".equals(kind) ? "coupons" : "groupons")) {
            if (id.equals(((JSONObject) known).getString(key))) {
                return (JSONObject) known;
            }
        }
        return null;
    }

    private JSONArray page(List<JSONObject> rows, int pageNo, int size, boolean showRisk) {
        JSONArray page = new JSONArray();
        for (int i = pageNo * size; i < Math.min(rows.size(), (pageNo + 1) * size); i++) {
            page.add(item(rows.get(i), showRisk));
        }
        return page;
    }

    private byte[] page(JSONObject note) {
        String title = escape(note.getString("title"));
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + escape(item(note, false).getString("content")) + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private JSONArray list(String name) {
        return mLists.getOrDefault(name, new JSONArray());
    }

    /** The held video whose key has the value, or null. */
    private JSONObject video(String key, String value) {
        for (Object video : list("videos")) {
            if (value.equals(((JSONObject) video).getString(key))) {
                return (JSONObject) video;
            }
        }
        return null;
    }

    private JSONObject find(String id) {
        JSONObject note = mNotes.get(id);
        if (note == null) {
            throw new Failure(1, "笔记不存在");
        }
        return note;
    }

    private String newId() {
        while (mNotes.containsKey(String.valueOf(mNextId))) {
            mNextId++;
        }
        return String.valueOf(mNextId++);
    }

    /** Keeps the picture and gives its address. */
    private String image(String name, byte[] bytes) {
        mImages.put(name, bytes);
        return mBase + "/img/" + name;
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** Modules as an array, whether they came as an array or as its JSON text. */
    private static JSONArray modules(Object value) {
        return value instanceof String ? JSON.parseArray((String) value)
                : value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    private static int size(JSONObject p, int standard) {
        int size = p.getIntValue("pageSize");
        return size > 0 ? size : standard;
    }

    private static List<String> split(String ids) {
        return ids == null || ids.isEmpty() ? Collections.emptyList() : Arrays.asList(ids.split(","));
    }

    private static String escape(String text) {
        return Objects.toString(text, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG with the lines written in black on white. */
    private static byte[] picture(List<String> lines) {
        BufferedImage image = new BufferedImage(750, 80 + 48 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 32));
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(Objects.toString(lines.get(i), ""), 40, 64 + 48 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static class Failure extends RuntimeException {
        final int mCode;

        Failure(int code, String message) {
            super(message);
            mCode = code;
        }
    }
}
