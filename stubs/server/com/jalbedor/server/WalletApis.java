// Stand-in for the app's backend, which can't be had: the user's account balance, withdrawals and bound Alipay account.
package com.jalbedor.server;

import static com.jalbedor.server.Store.err;
import static com.jalbedor.server.Store.ok;

class WalletApis {
    static void register(StandInServer s) {
        Store st = s.store;
        s.add("GetUserAccount", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            double today = 0, total = 0;
            for (Store.Entry e : st.ledger)
                if (e.userId.equals(u.id) && e.comeType == 1) {
                    total += e.amount;
                    if (e.time.startsWith(Store.day(0))) today += e.amount;
                }
            return ok("AccountMoney", money(u.balance), "TodayIncome", money(today), "TotalIncome", money(total));
        });
        s.add("AccountToAlipay", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            double amount;
            try {
                amount = Double.parseDouble(f.get("Moneys").trim());
            } catch (Exception e) {
                amount = 0;
            }
            if (!u.password.equalsIgnoreCase(f.get("Pwd"))) return err(1, "密码错误");
            if (u.alipayCode.isEmpty()) return err(1, "请先绑定支付宝账号");
            if (amount <= 0) return err(1, "请输入正确的提现金额");
            if (amount > u.balance) return err(1, "提现金额不能大于账户余额");
            u.balance -= amount;
            st.ledger(u.mobile, 2, amount, "提现到支付宝" + u.alipayCode + "(待审核)");
            st.message(u.mobile, "提现通知", "您提现到支付宝" + u.alipayCode + "的￥" + money(amount) + "已提交，请等待审核。");
            return ok();
        });
        s.add("UpdateAlipayCode", f -> {
            Store.User u = st.user(f);
            if (u == null) return Store.expired();
            String code = f.getOrDefault("AlipayCode", "").trim();
            if (code.isEmpty()) return err(1, "请输入支付宝账号");
            if (!st.verify(u.mobile, "修改支付宝", f.get("VerifyCode"))) return err(1, "验证码错误");
            u.alipayCode = code;
            return ok();
        });
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }
}
