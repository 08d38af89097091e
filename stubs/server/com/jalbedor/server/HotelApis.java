// Stand-in for the app's backend, which can't be had: hotel calls (lists, rooms, bookings, payment).
package com.jalbedor.server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.jalbedor.server.Store.err;
import static com.jalbedor.server.Store.fmt;
import static com.jalbedor.server.Store.map;
import static com.jalbedor.server.Store.ok;

class HotelApis {
    static void register(StandInServer s) {
        Store st = s.store;
        s.add("GetHotelList", f -> {
            String city = f.getOrDefault("CityName", ""), county = f.getOrDefault("CountyName", "0"), key = f.getOrDefault("KeyValue", "").trim();
            double range = Store.num(f.get("RangeInfo"), 0);
            List<Store.Hotel> l = new ArrayList<>();
            for (Store.Hotel h : st.hotels) {
                double km = Store.km(f, h.lat, h.lng);
                if ((city.isEmpty() || h.city.equals(city)) && (county.isEmpty() || county.equals("0") || h.county.equals(county))
                        && (h.name.contains(key) || h.address.contains(key) || h.category.contains(key))
                        && (range <= 0 || km <= range)) l.add(h);
            }
            Comparator<Store.Hotel> price = Comparator.comparingDouble(HotelApis::minPrice), score = Comparator.comparingDouble(h -> h.score);
            Comparator<Store.Hotel> by = Comparator.comparingDouble(h -> Store.km(f, h.lat, h.lng));
            String priceOrder = f.getOrDefault("PriceOrder", "0"), scoreOrder = f.getOrDefault("ScoreOrder", "0");
            if (!scoreOrder.equals("0")) by = scoreOrder.equals("1") ? score : score.reversed();
            if (!priceOrder.equals("0")) by = (priceOrder.equals("1") ? price : price.reversed()).thenComparing(by);
            l.sort(by);
            return Store.page(items(s, f, l), f);
        });
        s.add("GetRecommendHotelList", f -> {
            List<Store.Hotel> l = new ArrayList<>();
            for (Store.Hotel h : st.hotels) if (h.city.equals(f.get("CityName"))) l.add(h);
            l.sort(Comparator.comparingDouble((Store.Hotel h) -> h.score).reversed());
            return Store.list(items(s, f, l.subList(0, Math.min(5, l.size()))));
        });
        s.add("GetHotelDetails", f -> {
            Store.Hotel h = hotel(st, f.get("HotelId"));
            if (h == null) return err(1, "酒店不存在");
            List<Object> imgs = new ArrayList<>();
            for (String i : h.imgs) imgs.add(map("HotelImgs", s.url(i)));
            return ok("HotelName", h.name, "Scores", fmt(h.score), "CategoryName", h.category, "DetailAddress", h.address,
                    "CityName", h.city, "CountyName", h.county, "HotelSepcial", h.special, "CheckInfo", h.checkInfo, "Tel", h.tel,
                    "HotelImgs", imgs, "longitude", String.valueOf(h.lng), "latitude", String.valueOf(h.lat));
        });
        s.add("GetRoomListByHotelIdAndDate", f -> {
            Store.Hotel h = hotel(st, f.get("HotelId"));
            String start = f.get("StartDate"), end = f.get("EndDate"), bad = badDates(start, end);
            if (h == null) return err(1, "酒店不存在");
            if (bad != null) return err(1, bad);
            List<Object> l = new ArrayList<>();
            for (Store.Room r : h.rooms) {
                int free = free(r, start, end);
                l.add(map("RoomId", r.id, "RoomName", r.name, "BedInfo", r.bed, "Areas", r.areas, "RoomImgs", s.url(r.imgs.get(0)),
                        "RoomSepcial", r.special, "Price_Krx", r.krxPrice, "ReducePrice", r.price - r.krxPrice,
                        "RoomFlag", free > 0 ? 1 : 0, "CanApplyNums", free));
            }
            return Store.list(l);
        });
        s.add("GetRoomDetailsByRoomId", f -> {
            Store.Hotel h = hotelOfRoom(st, f.get("RoomId"));
            if (h == null) return err(1, "房间不存在");
            Store.Room r = room(h, f.get("RoomId"));
            List<Object> imgs = new ArrayList<>();
            for (String i : r.imgs) imgs.add(map("RoomImgs", s.url(i)));
            return ok("HotelName", h.name, "RoomName", r.name, "RoomSepcial", r.special, "RoomImgs", imgs, "Price_Krx", r.krxPrice,
                    "PriceInfo", "晚", "BedInfo", r.bed, "Areas", r.areas, "Floor", r.floor, "Introduce", r.introduce);
        });
        s.add("GetOrderMoney", f -> {
            Store.Hotel h = hotelOfRoom(st, f.get("RoomId"));
            String start = f.get("StartDate"), end = f.get("EndDate"), bad = badDates(start, end);
            int n = Store.num(f.get("OrderNums"), 0);
            if (h == null) return err(1, "房间不存在");
            if (bad != null) return err(1, bad);
            Store.Room r = room(h, f.get("RoomId"));
            if (n < 1 || n > free(r, start, end)) return err(1, "可预订的房间不足" + n + "间");
            return ok("OrderMoney", fmt(r.krxPrice * nights(start, end) * n));
        });
        s.add("OrderRoom", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Store.Hotel h = hotelOfRoom(st, f.get("RoomId"));
            String start = f.get("StartDate"), end = f.get("EndDate"), bad = badDates(start, end);
            if (h == null) return err(2, "房间不存在");
            if (bad != null) return err(2, bad);
            Store.Booking b = new Store.Booking();
            b.id = st.newId();
            b.userId = u.id;
            b.roomId = f.get("RoomId");
            b.start = start;
            b.end = end;
            b.nums = Store.num(f.get("OrderNums"), 0);
            b.money = room(h, b.roomId).krxPrice * nights(start, end) * b.nums;
            b.time = Store.now();
            if (b.nums < 1) return err(2, "请选择房间数量");
            st.bookings.add(b);
            Map<String, Object> answer = settle(s, u, b, f);
            if ((int) answer.get("errorcode") > 1) st.bookings.remove(b);
            return answer;
        });
        s.add("Pay", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            for (Store.Booking b : st.bookings)
                if (b.id.equals(f.get("ApplyId")) && b.userId.equals(u.id)) return b.paid ? err(2, "该订单已支付") : settle(s, u, b, f);
            return err(2, "订单不存在");
        });
        s.add("GetMyOrderRoomList", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            List<Object> l = new ArrayList<>();
            for (Store.Booking b : st.bookings) {
                if (!b.userId.equals(u.id) || b.paid && "1".equals(f.get("Category"))) continue;
                Store.Hotel h = hotelOfRoom(st, b.roomId);
                Store.Room r = room(h, b.roomId);
                l.add(0, map("ApplyId", b.id, "HotelId", h.id, "HotelName", h.name, "RoomName", r.name, "HotelCategory", h.category,
                        "EnterDate", b.start, "LeaveDate", b.end, "Nums", b.nums, "Moneys", b.money, "Status", b.paid ? "已支付" : "待付款",
                        "RoomImgs", s.url(r.imgs.get(0)), "PayStatus", b.paid ? 1 : 0));
            }
            return Store.page(l, f);
        });
    }

    /** Pays a booking from the balance (PayType 2, with the login password) or answers errorcode 1 with an Alipay order. */
    static Map<String, Object> settle(StandInServer s, Store.User u, Store.Booking b, Map<String, String> f) {
        Store.Hotel h = hotelOfRoom(s.store, b.roomId);
        Store.Room r = room(h, b.roomId);
        if (b.nums > free(r, b.start, b.end)) return err(2, "可预订的房间不足" + b.nums + "间");
        if (!"2".equals(f.get("PayType"))) return err(1, s.alipay(h.name + " " + r.name, b.money, () -> paid(s.store, u, b, false)));
        if (!u.password.equalsIgnoreCase(f.get("Password"))) return err(2, "支付密码错误");
        if (u.balance < b.money) return err(2, "账户余额不足");
        paid(s.store, u, b, true);
        return ok();
    }

    static void paid(Store st, Store.User u, Store.Booking b, boolean fromBalance) {
        Store.Hotel h = hotelOfRoom(st, b.roomId);
        Store.Room r = room(h, b.roomId);
        if (b.paid) return;
        b.paid = true;
        for (LocalDate d = LocalDate.parse(b.start); d.isBefore(LocalDate.parse(b.end)); d = d.plusDays(1))
            r.booked.merge(d.toString(), b.nums, Integer::sum);
        if (fromBalance) {
            u.balance -= b.money;
            st.ledger(u.mobile, 2, b.money, "酒店订房-" + h.name);
        }
        st.message(u.mobile, "订房通知", "您已成功预订" + h.name + r.name + b.nums + "间，" + b.start + "入住，" + b.end + "离店，共￥" + fmt(b.money) + "。");
    }

    static List<Object> items(StandInServer s, Map<String, String> f, List<Store.Hotel> hotels) {
        List<Object> l = new ArrayList<>();
        for (Store.Hotel h : hotels) {
            double save = 0;
            for (Store.Room r : h.rooms) save = Math.max(save, r.price - r.krxPrice);
            l.add(map("HotelId", h.id, "HotelName", h.name, "Scores", fmt(h.score),
                    "ScoreInfo", h.score >= 4.7 ? "超棒" : h.score >= 4.5 ? "很好" : h.score >= 4 ? "不错" : "一般",
                    "CountyName", h.county, "DistanceKM", Store.distance(f, h.lat, h.lng), "MinKrxPrice", minPrice(h),
                    "MaxReducePrice", save, "HotelImg", s.url(h.imgs.get(0)), "CategoryName", h.category));
        }
        return l;
    }

    static double minPrice(Store.Hotel h) {
        double min = Double.MAX_VALUE;
        for (Store.Room r : h.rooms) min = Math.min(min, r.krxPrice);
        return min;
    }

    /** Rooms still bookable on every night from start to end. */
    static int free(Store.Room r, String start, String end) {
        int free = r.count;
        for (LocalDate d = LocalDate.parse(start); d.isBefore(LocalDate.parse(end)); d = d.plusDays(1))
            free = Math.min(free, r.count - r.booked.getOrDefault(d.toString(), 0));
        return free;
    }

    static long nights(String start, String end) {
        return ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end));
    }

    static String badDates(String start, String end) {
        try {
            if (LocalDate.parse(start).isBefore(LocalDate.now())) return "入住日期不能早于今天";
            return nights(start, end) < 1 ? "离店日期须晚于入住日期" : null;
        } catch (Exception e) {
            return "请选择入住和离店日期";
        }
    }

    static Store.Hotel hotel(Store st, String id) {
        for (Store.Hotel h : st.hotels) if (h.id.equals(id)) return h;
        return null;
    }

    static Store.Hotel hotelOfRoom(Store st, String roomId) {
        for (Store.Hotel h : st.hotels) if (room(h, roomId) != null) return h;
        return null;
    }

    static Store.Room room(Store.Hotel h, String id) {
        for (Store.Room r : h.rooms) if (r.id.equals(id)) return r;
        return null;
    }
}
