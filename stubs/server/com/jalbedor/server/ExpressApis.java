// Stand-in for the app's backend, which can't be had: parcel pick-up orders and the user's delivery addresses.
package com.jalbedor.server;

import com.jalbedor.server.FoodApis.Address;
import com.jalbedor.server.FoodApis.Courier;
import com.jalbedor.server.FoodApis.Data;
import com.jalbedor.server.FoodApis.Delivery;
import com.jalbedor.server.FoodApis.ParcelCate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalbedor.server.Store.err;
import static com.jalbedor.server.Store.fmt;
import static com.jalbedor.server.Store.map;
import static com.jalbedor.server.Store.ok;

class ExpressApis {
    static void register(StandInServer s, Data d) {
        Store st = s.store;
        s.add("DM_GetExpressList", f -> {
            List<Object> l = new ArrayList<>();
            for (Courier c : d.couriers) if (c.colleges.contains(f.get("CollegeName"))) l.add(map("ExpressName", c.name));
            return Store.list(l);
        });
        s.add("DM_GetAddressByExpressName", f -> {
            Courier c = courier(d, f.get("ExpressName"));
            if (c == null) return err(1, "快递公司不存在");
            List<Object> l = new ArrayList<>();
            for (String p : c.points) l.add(map("Address", p));
            return Store.list(l);
        });
        s.add("DM_GetExpressCategory", f -> {
            List<Object> l = new ArrayList<>();
            for (ParcelCate c : d.parcelCates) l.add(map("SalaryCateName", c.name));
            return Store.list(l);
        });
        s.add("DM_GetExpressMoneys", f -> {
            ParcelCate c = cate(d, f.get("ExpressStyle"));
            return c == null ? err(1, "请选择快递类型") : ok("ExpressMoneys", fmt(c.fee));
        });
        s.add("DM_SaveExpress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Address a = d.address(u, f.get("AddressId"));
            Courier c = courier(d, f.get("ExpressName"));
            ParcelCate k = cate(d, f.get("ExpressStyle"));
            if (a == null) return err(2, "请选择收货地址");
            if (c == null || !c.points.contains(f.get("DetailAddress"))) return err(2, "请选择快递公司和取件地点");
            if (k == null) return err(2, "请选择快递类型");
            boolean balance = "2".equals(f.get("PayType"));
            Map<String, Object> refused = balance ? FoodApis.cannotPay(u, f.get("Password"), k.fee) : null;
            if (refused != null) return refused;
            Delivery p = FoodApis.delivery(st, u, a, f.getOrDefault("Remarks", ""));
            p.orderId = p.id;
            p.category = "快递";
            p.title = "代取快递·" + k.name;
            p.shopName = c.name;
            p.shopAddress = f.get("DetailAddress");
            p.style = k.name;
            p.fee = k.fee;
            d.deliveries.add(p);
            if (!balance) return err(1, s.alipay("客如喧代取快递", p.fee, () -> paid(st, u, p, false)));
            paid(st, u, p, true);
            return ok();
        });
        s.add("DM_Express_Pay", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            for (Delivery p : d.deliveries)
                if (p.id.equals(f.get("ExpressId")) && p.userId.equals(u.id) && "快递".equals(p.category))
                    return p.status > 0 ? err(2, "该订单已支付") : err(1, s.alipay("客如喧代取快递", p.fee, () -> paid(st, u, p, false)));
            return err(2, "订单不存在");
        });
        s.add("DM_MyExpress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            List<Object> l = new ArrayList<>();
            for (Delivery p : d.deliveries) {
                if (!p.userId.equals(u.id) || !"快递".equals(p.category) || !FoodApis.inTab(f.get("CategoryName"), p.status)) continue;
                Store.User r = st.byId(p.riderId);
                // "null" is what the app tests for when no rider has the parcel yet
                l.add(0, map("OrderId", p.id, "AddDate", p.time, "Title", p.title, "ShopName", p.shopName, "ShopAddress", p.shopAddress,
                        "OrderStatus", FoodApis.STATUS[p.status], "SendMoneys", fmt(p.fee), "StatusCode", p.status, "ExpressStyle", p.style,
                        "SendTrueName", r == null ? "null" : r.trueName, "SendMobile", r == null ? "null" : r.mobile));
            }
            return Store.page(l, f);
        });
        s.add("DM_GetReceAddress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            for (Address a : d.addresses) if (a.userId.equals(u.id) && a.isDefault) return ok(fields(a));
            return err(1, "您还没有收货地址，请先添加");
        });
        s.add("DM_GetReceAddressList", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            List<Object> l = new ArrayList<>();
            for (Address a : d.addresses) if (a.userId.equals(u.id)) l.add(map(fields(a)));
            return Store.list(l);
        });
        s.add("DM_GetAddressInfoById", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Address a = d.address(u, f.get("AddressId"));
            return a == null ? err(1, "地址不存在") : ok(fields(a));
        });
        s.add("DM_SaveAddress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            String bad = bad(f);
            if (bad != null) return err(1, bad);
            Address a = new Address();
            a.id = st.newId();
            a.userId = u.id;
            a.isDefault = true;
            for (Address x : d.addresses) if (x.userId.equals(u.id)) a.isDefault = false;
            fill(a, f);
            d.addresses.add(a);
            return ok();
        });
        s.add("DM_UpdateAddress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Address a = d.address(u, f.get("AddressId"));
            String bad = a == null ? "地址不存在" : bad(f);
            if (bad != null) return err(1, bad);
            fill(a, f);
            return ok();
        });
        s.add("DM_DelAddress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Address a = d.address(u, f.get("AddressId"));
            if (a == null) return err(1, "地址不存在");
            d.addresses.remove(a);
            for (Address x : d.addresses)
                if (a.isDefault && x.userId.equals(u.id)) {
                    x.isDefault = true;
                    break;
                }
            return ok();
        });
        s.add("DM_SetDefaultAddress", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Address a = d.address(u, f.get("AddressId"));
            if (a == null) return err(1, "地址不存在");
            for (Address x : d.addresses) if (x.userId.equals(u.id)) x.isDefault = x == a;
            return ok();
        });
    }

    static void paid(Store st, Store.User u, Delivery p, boolean fromBalance) {
        if (p.status > 0) return;
        p.status = 1;
        if (fromBalance) {
            u.balance -= p.fee;
            st.ledger(u.mobile, 2, p.fee, "代取快递-" + p.shopName);
        }
        st.message(u.mobile, "订单通知", "您的代取快递订单(" + p.shopName + " " + p.shopAddress + ")已支付￥" + fmt(p.fee) + "，正在等待骑手接单。");
    }

    static Object[] fields(Address a) {
        return new Object[]{"Id", a.id, "TrueName", a.trueName, "Mobile", a.mobile, "CityName", a.city, "CollegeName", a.college,
                "DetailAddress", a.detail, "IsDefault", a.isDefault ? 1 : 0};
    }

    static String bad(Map<String, String> f) {
        for (String k : new String[]{"ContractTrueName", "CityName", "CollegeName", "Address"})
            if (f.getOrDefault(k, "").trim().isEmpty()) return "请填写完整的收货信息";
        return f.getOrDefault("ContractMobile", "").trim().matches(AccountApis.PHONE) ? null : "请输入正确的手机号码";
    }

    static void fill(Address a, Map<String, String> f) {
        a.trueName = f.get("ContractTrueName").trim();
        a.mobile = f.get("ContractMobile").trim();
        a.city = f.get("CityName").trim();
        a.college = f.get("CollegeName").trim();
        a.detail = f.get("Address").trim();
    }

    static Courier courier(Data d, String name) {
        for (Courier c : d.couriers) if (c.name.equals(name)) return c;
        return null;
    }

    static ParcelCate cate(Data d, String name) {
        for (ParcelCate c : d.parcelCates) if (c.name.equals(name)) return c;
        return null;
    }
}
