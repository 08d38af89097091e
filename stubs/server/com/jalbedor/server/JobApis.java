// Stand-in for the app's backend, which can't be had: part-time job calls (posts, applications, clock-ins, income report).
package com.jalbedor.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.jalbedor.server.Store.err;
import static com.jalbedor.server.Store.fmt;
import static com.jalbedor.server.Store.map;
import static com.jalbedor.server.Store.ok;

class JobApis {
    static final String[] APPLY_STATUS = {"", "待审核", "进行中", "已结束"}, CHECK_STATUS = {"待审核", "已通过", "未通过"};

    static void register(StandInServer s) {
        Store st = s.store;
        s.add("GetJobCate", f -> HomeApis.names(st.jobCates, "JobCateName"));
        s.add("GetPostList", f -> {
            String city = f.getOrDefault("CityName", ""), county = f.getOrDefault("CountyName", "0"), key = f.getOrDefault("KeyValue", "").trim();
            String salary = f.getOrDefault("SalaryCate", "0"), cate = f.getOrDefault("JobCate", "0");
            double range = Store.num(f.get("RangeInfo"), 0);
            List<Store.Post> l = new ArrayList<>();
            for (Store.Post p : open(st))
                if ((city.isEmpty() || p.city.equals(city)) && (county.isEmpty() || county.equals("0") || p.county.equals(county))
                        && (salary.isEmpty() || salary.equals("0") || p.salaryCate.equals(salary)) && (cate.isEmpty() || cate.equals("0") || p.cate.equals(cate))
                        && (p.name.contains(key) || p.comName.contains(key)) && (range <= 0 || Store.km(f, p.lat, p.lng) <= range)) l.add(p);
            l.sort(Comparator.comparingDouble(p -> Store.km(f, p.lat, p.lng)));
            return Store.page(items(s, f, l), f);
        });
        s.add("GetRecommendPostList", f -> {
            List<Store.Post> l = new ArrayList<>();
            for (Store.Post p : open(st)) if (p.city.equals(f.get("CityName"))) l.add(p);
            l.sort(Comparator.comparing((Store.Post p) -> p.sent).reversed());
            return Store.list(items(s, f, l.subList(0, Math.min(5, l.size()))));
        });
        s.add("GetPostDetailById", f -> {
            Store.Post p = post(st, f.get("PostId"));
            if (p == null) return err(1, "岗位不存在");
            p.visits++;
            return ok("PostName", p.name, "Price", fmt(p.price), "PriceInfo", p.priceInfo, "SalaryCateName", p.salaryCate,
                    "SendDate", p.sent.substring(0, 10), "VisitNums", "" + p.visits, "ApplyNums", "" + applicants(st, p),
                    "DemandNums", "" + p.demand, "WorkDateInfo", p.start + "至" + p.end, "WorkTimeInfo", p.workTime, "Address", p.address,
                    "Contents", p.contents, "ComName", p.comName, "Scale", p.scale, "Nature", p.nature, "industry", p.industry,
                    "Contracter", p.contracter, "ContractTel", p.tel, "DemandSex", p.sex, "JobCateName", p.cate);
        });
        s.add("IsHaveApplyPost", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            return apply(st, u, f.get("PostId")) != null ? err(2, "你已申请该岗位") : ok();
        });
        s.add("ApplyPost", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Store.Post p = post(st, f.get("PostId"));
            if (p == null) return err(1, "岗位不存在");
            if (apply(st, u, p.id) != null) return err(1, "你已申请该岗位");
            if (applicants(st, p) >= p.demand) return err(1, "该岗位已招满");
            Store.Apply a = new Store.Apply();
            a.id = st.newId();
            a.userId = u.id;
            a.postId = p.id;
            a.status = 1;
            a.time = Store.now();
            st.applies.add(a);
            st.message(u.mobile, "兼职通知", "您已申请岗位「" + p.name + "」，请等待" + p.comName + "审核。");
            return ok();
        });
        s.add("GetMyApplyPost", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            int flag = Store.num(f.get("Flag"), 0);
            List<Object> l = new ArrayList<>();
            for (Store.Apply a : st.applies) {
                if (!a.userId.equals(u.id) || flag != 0 && a.status != flag) continue;
                Store.Post p = post(st, a.postId);
                l.add(0, map("ApplyId", a.id, "PostId", p.id, "PostName", p.name, "Price", fmt(p.price), "PriceInfo", p.priceInfo,
                        "DateInfo", dateInfo(p), "CountyName", p.county, "JobCateName", p.cate, "StatuInfo", APPLY_STATUS[a.status], "StatusFlag", a.status));
            }
            return Store.page(l, f);
        });
        s.add("AddCheckRecord", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Store.Apply a = mine(st, u, f.get("ApplyId"));
            String date = f.getOrDefault("CheckDate", "");
            if (a == null || a.status != 2) return err(1, "该岗位不在进行中，不能打卡");
            if (f.getOrDefault("ImgUrlList", "").isEmpty()) return err(1, "请上传工作照片");
            for (Store.Check c : st.checks) if (c.applyId.equals(a.id) && c.date.equals(date)) return err(1, date + "已打过卡");
            Store.Check c = new Store.Check();
            c.id = st.newId();
            c.applyId = a.id;
            c.date = date;
            c.remarks = f.getOrDefault("CheckRemarks", "");
            c.imgs = f.get("ImgUrlList");
            c.time = Store.now();
            st.checks.add(c);
            return ok();
        });
        s.add("GetCheckList", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Store.Apply a = mine(st, u, f.get("ApplyId"));
            List<Store.Check> checks = new ArrayList<>();
            for (Store.Check c : st.checks) if (a != null && c.applyId.equals(a.id)) checks.add(0, c);
            checks.sort(Comparator.comparing((Store.Check c) -> c.date).reversed());
            List<Object> l = new ArrayList<>();
            for (Store.Check c : checks) {
                Store.Post p = post(st, a.postId);
                l.add(map("CheckId", c.id, "PostName", p.name, "ExlamRemarks", c.review, "Moneys", fmt(p.price),
                        "CheckTime", c.date, "ExlamStatus", CHECK_STATUS[c.status], "ExlamStatusCode", c.status));
            }
            return Store.page(l, f);
        });
        s.add("Report_IncomeAndExpend", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            int type = Store.num(f.get("Type"), 1);
            String from = f.getOrDefault("StartDate", ""), to = f.getOrDefault("EndDate", "9999");
            List<Store.Entry> entries = new ArrayList<>();
            for (Store.Entry e : st.ledger) {
                String day = e.time.substring(0, 10);
                if (e.userId.equals(u.id) && e.comeType == type && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) entries.add(0, e);
            }
            entries.sort(Comparator.comparing((Store.Entry e) -> e.time).reversed());
            List<Object> l = new ArrayList<>();
            for (Store.Entry e : entries) l.add(map("Title", e.content, "Moneys", e.amount, "Dates", e.time));
            return Store.page(l, f);
        });
    }

    static List<Object> items(StandInServer s, Map<String, String> f, List<Store.Post> posts) {
        List<Object> l = new ArrayList<>();
        for (Store.Post p : posts)
            l.add(map("PostId", p.id, "PostName", p.name, "Price", fmt(p.price), "PriceInfo", p.priceInfo, "DateInfo", dateInfo(p),
                    "DemandSex", p.sex, "JobCateName", p.cate, "PostImg", s.url(p.img), "CountyName", p.county,
                    "DistanceKM", Store.distance(f, p.lat, p.lng)));
        return l;
    }

    /** Posts whose work has not ended yet. */
    static List<Store.Post> open(Store st) {
        List<Store.Post> l = new ArrayList<>();
        for (Store.Post p : st.posts) if (p.end.compareTo(Store.day(0)) >= 0) l.add(p);
        return l;
    }

    static String dateInfo(Store.Post p) {
        return p.start.substring(5) + "至" + p.end.substring(5);
    }

    static Store.Post post(Store st, String id) {
        for (Store.Post p : st.posts) if (p.id.equals(id)) return p;
        return null;
    }

    static Store.Apply mine(Store st, Store.User u, String applyId) {
        for (Store.Apply a : st.applies) if (a.id.equals(applyId) && a.userId.equals(u.id)) return a;
        return null;
    }

    static Store.Apply apply(Store st, Store.User u, String postId) {
        for (Store.Apply a : st.applies) if (a.userId.equals(u.id) && a.postId.equals(postId)) return a;
        return null;
    }

    static int applicants(Store st, Store.Post p) {
        int n = 0;
        for (Store.Apply a : st.applies) if (a.postId.equals(p.id)) n++;
        return n;
    }
}
