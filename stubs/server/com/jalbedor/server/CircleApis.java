// Stand-in for the app's backend, which can't be had: circle (community posts and replies) calls.
package com.jalbedor.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.jalbedor.server.Store.err;
import static com.jalbedor.server.Store.map;
import static com.jalbedor.server.Store.ok;

class CircleApis {
    static void register(StandInServer s) {
        Store st = s.store;
        s.add("GetTalkList", f -> {
            if (st.badToken(f)) return Store.expired();
            int cate = Store.num(f.get("Category"), 0);
            List<Object> l = new ArrayList<>();
            for (Store.Talk t : st.talks) if (cate == 0 || t.category == cate) l.add(0, talk(s, t));
            return Store.page(l, f);
        });
        s.add("GetTalkDetails", f -> {
            if (st.badToken(f)) return Store.expired();
            Store.Talk t = talk(st, f.get("TalkId"));
            if (t == null) return err(1, "该帖子已被删除");
            t.reads++;
            Map<String, Object> m = talk(s, t);
            m.put("Contents", t.contents);
            return Store.list(List.of(m));
        });
        s.add("GetReplyTalkList", f -> {
            if (st.badToken(f)) return Store.expired();
            List<Object> l = new ArrayList<>();
            for (Store.Reply r : st.replies) {
                Store.User u = st.byId(r.userId);
                if (r.talkId.equals(f.get("TalkId"))) l.add(0, map("Contents", r.contents, "NickName", name(u), "LeverlName", u.level,
                        "Imgs", s.url(u.img), "SendDayInfo", Store.dayInfo(r.time)));
            }
            return Store.page(l, f);
        });
        s.add("ReplyTalks", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Store.Talk t = talk(st, f.get("ReplyTalkId"));
            if (t == null) return err(1, "该帖子已被删除");
            if (f.getOrDefault("Contents", "").trim().isEmpty()) return err(1, "回复内容不能为空");
            Store.Reply r = new Store.Reply();
            r.id = st.newId();
            r.talkId = t.id;
            r.userId = u.id;
            r.contents = f.get("Contents");
            r.time = Store.now();
            st.replies.add(r);
            return ok();
        });
        s.add("AddTalks", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            int cate = Store.num(f.get("Category"), 0);
            if (cate < 1 || cate > st.talkCates.size()) return err(1, "请选择分类");
            if (f.getOrDefault("Title", "").trim().isEmpty() || f.getOrDefault("Contents", "").trim().isEmpty()) return err(1, "标题和内容不能为空");
            Store.Talk t = new Store.Talk();
            t.id = st.newId();
            t.userId = u.id;
            t.category = cate;
            t.title = f.get("Title");
            t.contents = f.get("Contents");
            t.imgs = new ArrayList<>(Arrays.asList(f.getOrDefault("ImgStrings", "").split(",")));
            t.imgs.removeIf(String::isEmpty);
            t.time = Store.now();
            st.talks.add(t);
            return ok();
        });
        s.add("GetMyTalkList", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            int cate = Store.num(f.get("Category"), 0);
            List<Object> l = new ArrayList<>();
            for (Store.Talk t : st.talks)
                if (t.userId.equals(u.id) && (cate == 0 || t.category == cate)) l.add(0, map("Id", t.id, "Title", t.title,
                        "SendDayInfo", Store.dayInfo(t.time), "CategoryName", st.talkCates.get(t.category - 1)));
            return Store.page(l, f);
        });
        s.add("DeleteTalks", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            Store.Talk t = talk(st, f.get("TalkId"));
            if (t == null) return err(1, "该帖子已被删除");
            if (!t.userId.equals(u.id)) return err(1, "只能删除自己发表的帖子");
            st.talks.remove(t);
            st.replies.removeIf(r -> r.talkId.equals(t.id));
            return ok();
        });
    }

    static Map<String, Object> talk(StandInServer s, Store.Talk t) {
        Store.User u = s.store.byId(t.userId);
        List<Object> imgs = new ArrayList<>();
        for (String i : t.imgs) imgs.add(map("TalkImgs", s.url(i)));
        int comments = 0;
        for (Store.Reply r : s.store.replies) if (r.talkId.equals(t.id)) comments++;
        return map("Id", t.id, "Title", t.title, "CategoryName", s.store.talkCates.get(t.category - 1), "NickName", name(u),
                "LeverlName", u.level, "Imgs", s.url(u.img), "SendDayInfo", Store.dayInfo(t.time), "ReadNums", "" + t.reads,
                "CommentNums", "" + comments, "TalkImgs", imgs);
    }

    static Store.Talk talk(Store st, String id) {
        for (Store.Talk t : st.talks) if (t.id.equals(id)) return t;
        return null;
    }

    /** The nickname, or the masked phone number when none is set. */
    static String name(Store.User u) {
        return u.nickName.isEmpty() ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.nickName;
    }
}
