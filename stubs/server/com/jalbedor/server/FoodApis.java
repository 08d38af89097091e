// Stand-in for the app's backend, which can't be had: food shops, cart and orders, and the rider's calls (data from seed-food.json).
package com.jalbedor.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalbedor.server.Store.err;
import static com.jalbedor.server.Store.fmt;
import static com.jalbedor.server.Store.map;
import static com.jalbedor.server.Store.ok;

class FoodApis {
    static final String[] STATUS = {"待付款", "待接单", "配送中", "已送达"}, RIDER = {"", "待抢单", "待配送", "已配送"};

    static class Data {
        List<String> categories;
        List<Shop> shops;
        List<Courier> couriers;
        List<ParcelCate> parcelCates;
        List<Address> addresses = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Delivery> deliveries = new ArrayList<>();
        Map<String, Map<String, Integer>> carts = new HashMap<>();

        Shop shop(String id) {
            for (Shop p : shops) if (p.id.equals(id)) return p;
            return null;
        }

        Shop shopOf(String foodId) {
            for (Shop p : shops) for (Cate c : p.cates) for (Food x : c.foods) if (x.id.equals(foodId)) return p;
            return null;
        }

        Food food(String id) {
            Shop p = shopOf(id);
            if (p != null) for (Cate c : p.cates) for (Food x : c.foods) if (x.id.equals(id)) return x;
            return null;
        }

        Address address(Store.User u, String id) {
            for (Address a : addresses) if (a.id.equals(id) && a.userId.equals(u.id)) return a;
            return null;
        }

        Delivery delivery(String id) {
            for (Delivery p : deliveries) if (p.id.equals(id)) return p;
            return null;
        }

        Map<String, Integer> cart(Store.User u) {
            return u == null ? new HashMap<>() : carts.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        }
    }
    static class Shop { String id, name, category, logo, advs, address, reachTimes; double sendFee, startPrice; int businessState, monthSales; List<Cate> cates; }
    static class Cate { String name; List<Food> foods; }
    static class Food { String id, name, img, infos; double price; }
    static class Courier { String name; List<String> colleges, points; }
    static class ParcelCate { String name; double fee; }
    static class Address { String id, userId, trueName, mobile, city, college, detail; boolean isDefault; }
    static class Line { String name, img; double price; int nums; }
    /** What one rider takes: one shop's part of a food order, or a parcel. Status: 0 unpaid, 1 waiting for a rider, 2 delivering, 3 delivered. */
    static class Delivery {
        String id, orderId, userId, riderId = "", category, title, shopId, shopName, shopAddress, style, trueName, mobile, to, msg, time;
        double fee;
        int status;
        List<Line> lines = new ArrayList<>();
    }
    static class Order { String id, userId, msg, time; double money, fees; List<Delivery> parts = new ArrayList<>(); }

    static void register(StandInServer s) throws IOException {
        Store st = s.store;
        Data d;
        try (InputStream in = FoodApis.class.getResourceAsStream("/com/jalbedor/server/seed-food.json")) {
            d = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Data.class);
        }
        ExpressApis.register(s, d);
        WalletApis.register(s);
        s.add("DM_GetCateogry", f -> {
            List<Object> l = new ArrayList<>();
            for (String c : d.categories) l.add(map("CategoryName", c));
            return ok("CategoryList", l);
        });
        s.add("DM_GetShopListByCategoryName", f -> {
            if (st.badToken(f)) return Store.expired();
            String cate = f.getOrDefault("CategoryName", ""), key = f.getOrDefault("KeyValue", "").trim();
            List<Object> l = new ArrayList<>();
            for (Shop p : d.shops)
                if ((cate.isEmpty() || cate.equals(p.category)) && (p.name.contains(key) || sells(p, key)))
                    l.add(map("Id", p.id, "ShopName", p.name, "Logo", s.url(p.logo), "Advs", p.advs,
                            "Infos", "起送￥" + fmt(p.startPrice) + " | 配送费￥" + fmt(p.sendFee), "Address", p.address,
                            "ReachTimes", p.reachTimes, "BusinessState", p.businessState, "SaleNums_Month", String.valueOf(p.monthSales)));
            return Store.page(l, f);
        });
        s.add("DM_GetShopCategory", f -> {
            Shop p = d.shop(f.get("ShopId"));
            if (p == null) return err(1, "商家不存在");
            List<Object> l = new ArrayList<>();
            for (Cate c : p.cates) l.add(map("CategoryName", c.name));
            return ok("ShopCategory", l);
        });
        s.add("DM_GetFoodListByShopIdandCategoryName", f -> {
            Shop p = d.shop(f.get("ShopId"));
            if (p == null) return err(1, "商家不存在");
            Map<String, Integer> cart = d.cart(st.user(f));
            List<Object> l = new ArrayList<>();
            for (Cate c : p.cates)
                if (c.name.equals(f.get("CategoryName")))
                    for (Food x : c.foods)
                        l.add(map("FoodId", x.id, "FoodName", x.name, "Imgs", s.url(x.img), "Infos", x.infos, "Price", x.price,
                                "Nums", cart.getOrDefault(x.id, 0)));
            return Store.list(l);
        });
        s.add("DM_Cart_AddOne", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Food x = d.food(f.get("FoodId"));
            if (x == null) return err(1, "商品不存在");
            if (d.shopOf(x.id).businessState == 1) return err(1, "商家休息中，暂不接单");
            d.cart(u).merge(x.id, 1, Integer::sum);
            return ok();
        });
        s.add("DM_Cart_RemoveOne", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Map<String, Integer> cart = d.cart(u);
            String id = f.getOrDefault("FoodId", "");
            if (!cart.containsKey(id)) return err(1, "购物车中没有该商品");
            cart.computeIfPresent(id, (k, n) -> n > 1 ? n - 1 : null);
            return ok();
        });
        s.add("DM_Cart_DeleteOneFood", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            return d.cart(u).remove(f.getOrDefault("FoodId", "")) == null ? err(1, "购物车中没有该商品") : ok();
        });
        s.add("DM_Cart_Getlist", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Map<String, Integer> cart = d.cart(u);
            if (cart.isEmpty()) return err(1, "购物车是空的");
            List<Object> l = new ArrayList<>();
            List<Shop> shops = new ArrayList<>();
            double money = 0, fees = 0;
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                Food x = d.food(e.getKey());
                Shop p = d.shopOf(x.id);
                money += x.price * e.getValue();
                if (!shops.contains(p)) shops.add(p);
                l.add(map("FoodId", x.id, "FoodName", x.name, "Price", x.price, "Imgs", s.url(x.img), "Nums", e.getValue()));
            }
            for (Shop p : shops) fees += p.sendFee;
            return ok("OrderDetailList", l, "OrderMoneys", fmt(money + fees), "SendMoneys", fmt(fees));
        });
        s.add("DM_Cart_SaveOrder", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Map<String, Integer> cart = d.cart(u);
            Address a = d.address(u, f.get("AddressId"));
            if (cart.isEmpty()) return err(2, "购物车是空的");
            if (a == null) return err(2, "请选择收货地址");
            Order o = new Order();
            o.id = st.newId();
            o.userId = u.id;
            o.msg = f.getOrDefault("BuyerMsg", "");
            o.time = Store.now();
            Map<Shop, Delivery> parts = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                Food x = d.food(e.getKey());
                Shop p = d.shopOf(x.id);
                Delivery part = parts.get(p);
                if (part == null) {
                    part = delivery(st, u, a, o.msg);
                    part.orderId = o.id;
                    part.category = p.category;
                    part.shopId = p.id;
                    part.shopName = p.name;
                    part.shopAddress = p.address;
                    part.fee = p.sendFee;
                    parts.put(p, part);
                }
                Line l = new Line();
                l.name = x.name;
                l.img = x.img;
                l.price = x.price;
                l.nums = e.getValue();
                part.lines.add(l);
                part.title = (part.title == null ? "" : part.title + "、") + x.name + "×" + l.nums;
            }
            for (Map.Entry<Shop, Delivery> e : parts.entrySet()) {
                double foods = 0;
                for (Line l : e.getValue().lines) foods += l.price * l.nums;
                if (foods < e.getKey().startPrice) return err(2, e.getKey().name + "满￥" + fmt(e.getKey().startPrice) + "起送");
                o.money += foods + e.getValue().fee;
                o.fees += e.getValue().fee;
                o.parts.add(e.getValue());
            }
            boolean balance = "2".equals(f.get("PayType"));
            Map<String, Object> refused = balance ? cannotPay(u, f.get("Password"), o.money) : null;
            if (refused != null) return refused;
            d.orders.add(o);
            d.deliveries.addAll(o.parts);
            cart.clear();
            if (!balance) return err(1, s.alipay("客如喧外卖订单", o.money, () -> paid(st, d, u, o, false)));
            paid(st, d, u, o, true);
            return ok();
        });
        s.add("DM_OrderFood_Pay", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            for (Order o : d.orders)
                if (o.id.equals(f.get("OrderId")) && o.userId.equals(u.id))
                    return code(o) > 0 ? err(2, "该订单已支付") : err(1, s.alipay("客如喧外卖订单", o.money, () -> paid(st, d, u, o, false)));
            return err(2, "订单不存在");
        });
        s.add("DM_MyOrderFood", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            List<Object> l = new ArrayList<>();
            for (Order o : d.orders) {
                int code = code(o);
                if (!o.userId.equals(u.id) || !inTab(f.get("CategoryName"), code)) continue;
                List<Object> shops = new ArrayList<>();
                for (Delivery p : o.parts) {
                    Store.User r = st.byId(p.riderId);
                    List<Object> foods = new ArrayList<>();
                    for (Line x : p.lines)
                        foods.add(map("FoodName", x.name, "Imgs", s.url(x.img), "Price", fmt(x.price), "Nums", String.valueOf(x.nums)));
                    shops.add(map("ShopName", p.shopName, "OrderStatus", STATUS[p.status], "OrderStatusCode", p.status,
                            "SendUserTrueName", r == null ? "" : r.trueName, "SendMobile", r == null ? "" : r.mobile, "FoodList", foods));
                }
                l.add(0, map("OrderDate", o.time, "OrderDetails", shops, "OrderId", o.id, "OrderStatus", STATUS[code],
                        "OrderStatusCode", code, "OrderMoneys", fmt(o.money), "SendMoneys", fmt(o.fees), "BuyerMsgs", o.msg));
            }
            return Store.page(l, f);
        });
        s.add("DM_ApplyRider", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            if (u.riderStatus == 2) return err(1, "您已经是骑手了");
            if (u.riderStatus == 1) return err(1, "您已提交过申请，请等待审核");
            u.riderStatus = 1;
            st.message(u.mobile, "骑手通知", "您的骑手申请已提交，请等待审核。");
            return ok();
        });
        s.add("DM_GetForSendList", f -> {
            Store.User u = st.user(f);
            if (u == null || u.riderStatus != 2) return u == null ? Store.expired() : err(1, "您还不是骑手");
            List<Object> l = new ArrayList<>();
            for (Delivery p : d.deliveries) if (p.status == 1) l.add(0, row(p));
            return Store.page(l, f);
        });
        s.add("DM_GrabOrder", f -> {
            Store.User u = st.user(f);
            Delivery p = d.delivery(f.get("OrderId"));
            if (u == null || u.riderStatus != 2) return u == null ? Store.expired() : err(1, "您还不是骑手");
            if (p == null || p.status == 0) return err(1, "订单不存在");
            if (p.status > 1) return err(1, "手慢了，该订单已被其他骑手抢走");
            p.status = 2;
            p.riderId = u.id;
            tell(st, p, "骑手" + u.trueName + "(" + u.mobile + ")已接单，正在为您配送「" + p.title + "」。");
            return ok();
        });
        s.add("DM_RiderGetOrderDetail", f -> {
            Store.User u = st.user(f);
            Delivery p = d.delivery(f.get("OrderId"));
            if (u == null || u.riderStatus != 2) return u == null ? Store.expired() : err(1, "您还不是骑手");
            if (p == null || p.status == 0 || !p.riderId.isEmpty() && !p.riderId.equals(u.id)) return err(1, "订单不存在");
            List<Object> foods = new ArrayList<>();
            for (Line x : p.lines) foods.add(map("Nums", String.valueOf(x.nums), "Price", fmt(x.price), "FoodName", x.name));
            return ok("Category", p.category, "Title", p.title, "ShopAddress", p.shopName + " " + p.shopAddress, "BuyerMsgs", p.msg,
                    "TrueName", p.trueName, "Mobile", p.mobile, "Address", p.to, "SendMoneys", fmt(p.fee), "OrderStatus", RIDER[p.status],
                    "FoodList", foods);
        });
        s.add("DM_MySendList", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            String tab = f.getOrDefault("CategoryName", "");
            List<Object> l = new ArrayList<>();
            for (Delivery p : d.deliveries)
                if (p.riderId.equals(u.id) && (tab.equals("待配送") ? p.status == 2 : !tab.equals("已配送") || p.status == 3)) {
                    Map<String, Object> row = row(p);
                    row.putAll(map("TrueName", p.trueName, "Mobile", p.mobile, "OrderStatus", RIDER[p.status]));
                    l.add(0, row);
                }
            return Store.page(l, f);
        });
        s.add("DM_ConfirmOrder", f -> {
            Store.User u = st.user(f);
            Delivery p = d.delivery(f.get("OrderId"));
            if (u == null) return Store.expired();
            if (p == null || !p.riderId.equals(u.id)) return err(1, "订单不存在");
            if (p.status == 3) return err(1, "该订单已确认送达");
            p.status = 3;
            u.balance += p.fee;
            st.ledger(u.mobile, 1, p.fee, "跑腿收入-" + p.title);
            tell(st, p, "您的订单「" + p.title + "」已送达，感谢使用客如喧。");
            return ok();
        });
        s.add("DM_CancelOrder", f -> {
            Store.User u = st.user(f);
            Delivery p = d.delivery(f.get("OrderId"));
            if (u == null) return Store.expired();
            if (p == null || !p.riderId.equals(u.id)) return err(1, "订单不存在");
            if (p.status == 3) return err(1, "该订单已送达，不能取消");
            p.status = 1;
            p.riderId = "";
            tell(st, p, "骑手已取消配送「" + p.title + "」，订单正在等待其他骑手接单。");
            return ok();
        });
    }

    /** A new delivery for the user to the address, not paid yet. */
    static Delivery delivery(Store st, Store.User u, Address a, String msg) {
        Delivery p = new Delivery();
        p.id = st.newId();
        p.userId = u.id;
        p.trueName = a.trueName;
        p.mobile = a.mobile;
        p.to = a.college + " " + a.detail;
        p.msg = msg;
        p.time = Store.now();
        return p;
    }

    /** Why the balance can't pay this (wrong password, too little money), or null when it can. */
    static Map<String, Object> cannotPay(Store.User u, String password, double money) {
        if (!u.password.equalsIgnoreCase(password)) return err(2, "支付密码错误");
        return u.balance < money ? err(2, "账户余额不足") : null;
    }

    static void paid(Store st, Data d, Store.User u, Order o, boolean fromBalance) {
        if (code(o) > 0) return;
        for (Delivery p : o.parts) {
            p.status = 1;
            d.shop(p.shopId).monthSales++;
        }
        if (fromBalance) {
            u.balance -= o.money;
            st.ledger(u.mobile, 2, o.money, "外卖订单-" + o.parts.get(0).shopName + (o.parts.size() > 1 ? "等" : ""));
        }
        st.message(u.mobile, "订单通知", "您的外卖订单已支付￥" + fmt(o.money) + "，正在等待骑手接单。");
    }

    /** 0 unpaid, 3 all delivered, 2 some on the way, 1 waiting for riders. */
    static int code(Order o) {
        int min = 3, max = 0;
        for (Delivery p : o.parts) {
            min = Math.min(min, p.status);
            max = Math.max(max, p.status);
        }
        return min == 0 || min == 3 ? min : max >= 2 ? 2 : 1;
    }

    /** The buyer's tabs: 全部, 待付款, 配送中 (paid, not delivered yet). */
    static boolean inTab(String tab, int code) {
        return "待付款".equals(tab) ? code == 0 : !"配送中".equals(tab) || code == 1 || code == 2;
    }

    static boolean sells(Shop p, String key) {
        for (Cate c : p.cates) for (Food x : c.foods) if (x.name.contains(key)) return true;
        return false;
    }

    static Map<String, Object> row(Delivery p) {
        return map("OrderId", p.id, "Title", p.title, "Address", p.to, "SendMoneys", fmt(p.fee), "ShopName", p.shopName,
                "ShopAddress", p.shopAddress);
    }

    static void tell(Store st, Delivery p, String text) {
        st.message(st.byId(p.userId).mobile, "配送通知", text);
    }
}
