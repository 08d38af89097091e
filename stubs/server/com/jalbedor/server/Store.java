// Stand-in for the app's backend, which can't be had: the in-memory store, seeded from seed.json.
package com.jalbedor.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class Store {
    public static class User {
        public String id = "", mobile = "", password = "", token = "", nickName = "", trueName = "", sex = "", img = "",
                area = "", college = "", level = "普通会员", alipayCode = "", recommendMobile = "";
        public double balance;
        public int riderStatus;
    }
    public static class City { public String name; public List<String> counties, colleges; }
    public static class Province { public String province; public List<City> cities; }
    public static class Link { public String id, title, img, url, category; }
    public static class Hotel {
        public String id, name, city, county, category, address, tel, special, checkInfo;
        public double score, lng, lat;
        public List<String> imgs;
        public List<Room> rooms;
    }
    public static class Room {
        public String id, name, bed, areas, floor, special, introduce;
        public double price, krxPrice;
        public int count;
        public List<String> imgs;
        public final Map<String, Integer> booked = new HashMap<>();
    }
    public static class Booking { public String id, userId, roomId, start, end, time; public int nums; public double money; public boolean paid; }
    public static class Post {
        public String id, name, city, county, cate, salaryCate, priceInfo, start, end, sent, workTime, address, contents,
                comName, scale, nature, industry, contracter, tel, img, sex;
        public double price, lng, lat;
        public int demand, visits;
    }
    public static class Apply { public String id, userId, postId, time; public int status; }
    public static class Check { public String id, applyId, date, remarks, imgs, review = "", time; public int status; }
    public static class Talk { public String id, userId, title, contents, time; public int category, reads; public List<String> imgs; }
    public static class Reply { public String id, talkId, userId, contents, time; }
    public static class Message { public String userId, sender, contents, time; }
    public static class Entry { public String userId, content, time; public int comeType; public double amount; }

    public final Map<String, User> users = new LinkedHashMap<>();
    public List<Province> areas;
    public String serviceTel, version;
    public Link enter;
    public List<Link> banners, news, foodButtons;
    public List<String> jobCates, talkCates;
    public List<Hotel> hotels;
    public List<Post> posts;
    public List<Booking> bookings = new ArrayList<>();
    public List<Apply> applies = new ArrayList<>();
    public List<Check> checks = new ArrayList<>();
    public List<Talk> talks = new ArrayList<>();
    public List<Reply> replies = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Entry> ledger = new ArrayList<>();
    public final Map<String, byte[]> images = new HashMap<>();
    public final Map<String, String> sentCodes = new HashMap<>();

    /** Reads seed.json; "{day+N}" in it stands for the date N days from today. */
    static Store load() throws IOException {
        String text = new String(Store.class.getResourceAsStream("seed.json").readAllBytes(), StandardCharsets.UTF_8);
        text = Pattern.compile("\\{day([+-]\\d+)\\}").matcher(text).replaceAll(m -> day(Integer.parseInt(m.group(1))));
        return new Gson().fromJson(text, Store.class);
    }

    public User user(Map<String, String> form) {
        User u = users.get(form.getOrDefault("Mobile", ""));
        String token = form.getOrDefault("Token", "");
        return u != null && !token.isEmpty() && token.equals(u.token) ? u : null;
    }

    /** A Token was sent and it doesn't match (for calls that also answer without a login). */
    public boolean badToken(Map<String, String> form) {
        return !form.getOrDefault("Token", "").isEmpty() && user(form) == null;
    }

    public User byId(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map("errorcode", 0, "errormsg", "");
        m.putAll(map(keysAndValues));
        return m;
    }

    public static Map<String, Object> err(int code, String msg) {
        return map("errorcode", code, "errormsg", msg);
    }

    public static Map<String, Object> expired() {
        return err(1000, "登录状态失效");
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static Map<String, Object> list(List<?> all) {
        return ok("ReturnList", all);
    }

    public static Map<String, Object> page(List<?> all, Map<String, String> form) {
        int index = Math.max(1, num(form.get("PageIndex"), 1)), size = Math.max(1, num(form.get("PageSize"), 20));
        int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
        return ok("TotalRecord", all.size(), "ReturnList", new ArrayList<>(all.subList(from, to)));
    }

    public static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    public synchronized String newId() {
        return UUID.randomUUID().toString();
    }

    public void message(String mobile, String title, String content) {
        Message m = new Message();
        m.userId = users.get(mobile).id;
        m.sender = title;
        m.contents = content;
        m.time = now();
        messages.add(m);
    }

    public void ledger(String mobile, int comeType, double amount, String content) {
        Entry e = new Entry();
        e.userId = users.get(mobile).id;
        e.comeType = comeType;
        e.amount = amount;
        e.content = content;
        e.time = now();
        ledger.add(e);
    }

    /** "Sends" a new 6-digit code for this phone and MsgType: keeps it and writes it to the log. */
    public String codes(String mobile, String msgType) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        sentCodes.put(mobile + "|" + msgType, code);
        System.out.println("[server] SMS " + mobile + " " + msgType + " code: " + code);
        return code;
    }

    /** True when the code is the one last sent for this phone and MsgType; it is used up then. */
    public boolean verify(String mobile, String msgType, String code) {
        return code != null && !code.isEmpty() && sentCodes.remove(mobile + "|" + msgType, code.trim());
    }

    public static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** "今天", "昨天" or "N天前" for a yyyy-MM-dd... time. */
    public static String dayInfo(String time) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(time.substring(0, 10)), LocalDate.now());
        return days <= 0 ? "今天" : days == 1 ? "昨天" : days + "天前";
    }

    /** 159.0 → "159", 12.5 → "12.5". */
    public static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    /** Km from the form's Latitude/Longitude to the point, or -1 when the form has no location. */
    public static double km(Map<String, String> form, double lat, double lng) {
        try {
            double la = Math.toRadians(Double.parseDouble(form.get("Latitude"))), lo = Math.toRadians(Double.parseDouble(form.get("Longitude")));
            double a = Math.pow(Math.sin((Math.toRadians(lat) - la) / 2), 2)
                    + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((Math.toRadians(lng) - lo) / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (Exception e) {
            return -1;
        }
    }

    public static String distance(Map<String, String> form, double lat, double lng) {
        double d = km(form, lat, lng);
        return d < 0 ? "--" : String.format("%.1f", d);
    }

    public City city(String name) {
        for (Province p : areas) for (City c : p.cities) if (c.name.equals(name)) return c;
        return null;
    }
}
