// Stand-in for the app's backend, which can't be had: launch, home-page and area calls.
package com.jalbedor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.jalbedor.server.Store.list;
import static com.jalbedor.server.Store.map;

class HomeApis {
    static void register(StandInServer s) {
        Store st = s.store;
        s.add("GetAppEnterImg", f -> list(List.of(map("BannerImg", s.url(st.enter.img), "Url", s.url(st.enter.url)))));
        s.add("GetBannerImg", f -> {
            List<Object> l = new ArrayList<>();
            for (Store.Link b : st.banners) l.add(map("BannerImg", s.url(b.img), "Url", s.url(b.url)));
            return list(l);
        });
        s.add("GetAdvlist", f -> {
            List<Object> l = new ArrayList<>();
            for (Store.Link n : st.news) l.add(map("AdvId", n.id, "Title", n.title, "Url", s.url(n.url)));
            return list(l);
        });
        s.add("GetFoodShopImgAndStyle", f -> {
            List<Object> l = new ArrayList<>();
            for (Store.Link b : st.foodButtons) l.add(map("ShopCategory", b.category, "Img", s.url(b.img)));
            return list(l);
        });
        s.add("GetServiceTel", f -> Store.ok("ServiceTel", st.serviceTel));
        s.add("DM_IsSender", f -> {
            Store.User u = st.user(f);
            return u == null ? Store.expired() : Store.ok("IsSender", u.riderStatus == 2 ? "1" : "0");
        });
        s.add("Base_Area", f -> {
            List<Object> l = new ArrayList<>();
            for (Store.Province p : st.areas) {
                List<Object> cities = new ArrayList<>();
                for (Store.City c : p.cities) cities.add(map("CityName", c.name));
                l.add(map("Province", p.province, "CityList", cities));
            }
            return list(l);
        });
        s.add("GetCollegeByCityName", f -> {
            Store.City c = st.city(f.get("CityName"));
            return names(c == null ? null : c.colleges, "CollegeName");
        });
        s.add("GetAreaByCityName", f -> {
            Store.City c = st.city(f.get("CityName"));
            return names(c == null ? null : c.counties, "AreaName");
        });
    }

    static Map<String, Object> names(List<String> names, String key) {
        List<Object> l = new ArrayList<>();
        for (String n : names == null ? Collections.<String>emptyList() : names) l.add(map(key, n));
        return list(l);
    }
}
