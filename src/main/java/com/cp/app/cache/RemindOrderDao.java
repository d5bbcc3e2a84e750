/*
 * Reads and clears OrderInfo rows for the signed-in account, grouped by remind_state: active
 * states 0, 2, 3, 1, 8 and 9, finished state 4, and expired states 5 and 6. Each get method sorts
 * by createtime and has a matching delete method that rebuilds the same state list, so each pair
 * must be changed together. The database handle is a static field filled from AppContext.db when
 * the synchronized singleton is first built.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

//提示单
public class RemindOrderDao {

    public static DbUtils db;
    private static RemindOrderDao instance;

    private RemindOrderDao() {
        initDb();
    }

    public synchronized static RemindOrderDao getInstance() {
        if (instance == null) {
            instance = new RemindOrderDao();
        }
        return instance;
    }

    private void initDb() {
        db = AppContext.db;
    }

    //查询提醒状态为 0、2、3、1、8、9 的订单
    public List<OrderInfo> getActiveRemindOrders(Context context) {

        List<String> remindStateList = new ArrayList<String>();

        remindStateList.add("0");
        remindStateList.add("2");
        remindStateList.add("3");
        remindStateList.add("1");

        remindStateList.add("8");
        remindStateList.add("9");

        List<OrderInfo> orders = null;
        try {
            // The empty list is returned only if the query throws; otherwise it is replaced by
            // whatever findAll returns.
            if (orders == null) {
                orders = new ArrayList<>();
            }
            // Uses IN against the state strings plus the aid filter, so an order whose
            // remind_state is outside the list, such as 4, 5 or 6, is not returned.
            orders = db.findAll(Selector.from(OrderInfo.class).where("remind_state", "IN", remindStateList).and("aid", "=", AppPrefs.getUserId(context)).orderBy("createtime",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return orders;
    }

    public void deleteActiveRemindOrders(Context context) {
        List<String> remindStateList = new ArrayList<String>();

        remindStateList.add("0");
        remindStateList.add("2");
        remindStateList.add("3");
        remindStateList.add("1");

        remindStateList.add("8");
        remindStateList.add("9");

        try {
            // Finds the matching rows first and then deletes that list, so only the current
            // account's orders in these states are removed.
            List<OrderInfo> all = db.findAll(Selector.from(OrderInfo.class).where("remind_state", "IN", remindStateList).and("aid", "=", AppPrefs.getUserId(context)));
            db.deleteAll(all);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    //查询提醒状态为 4 的订单
    public List<OrderInfo> getFinishedRemindOrders(Context context) {
        List<OrderInfo> orders = null;
        try {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            // Same pattern as the active query, with the single state "4".
            orders = db.findAll(Selector.from(OrderInfo.class).where("remind_state", "=", "4").and("aid", "=", AppPrefs.getUserId(context)).orderBy("createtime",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return orders;
    }

    public void deleteFinishedRemindOrders(Context context) {
        try {
            List<OrderInfo> all = db.findAll(Selector.from(OrderInfo.class).where("remind_state", "=", "4").and("aid", "=", AppPrefs.getUserId(context)));
            db.deleteAll(all);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 判断表是否存在
    public boolean hasTable() {
        try {
            // Checks for the OrderInfo table, the same table that OrderDao and the queries here
            // read. Returns false if the check throws.
            return db.tableIsExist(OrderInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    //查询提醒状态为 5、6 的订单
    public List<OrderInfo> getExpiredRemindOrders(Context context) {
        List<String> remindStateList = new ArrayList<String>();
        remindStateList.add("5");
        remindStateList.add("6");

        List<OrderInfo> orders = null;
        try {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            // Returns rows with remind_state 5 or 6 for the current account, in createtime order.
            orders = db.findAll(Selector.from(OrderInfo.class).where("remind_state", "IN", remindStateList).and("aid", "=", AppPrefs.getUserId(context)).orderBy("createtime",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return orders;
    }

    public void deleteExpiredRemindOrders(Context context) {
        List<String> remindStateList = new ArrayList<String>();
        remindStateList.add("5");
        remindStateList.add("6");

        try {
            // Must use the same states as getExpiredRemindOrders so that the delete clears exactly
            // the orders that method lists.
            List<OrderInfo> all = db.findAll(Selector.from(OrderInfo.class).where("remind_state", "IN", remindStateList).and("aid", "=", AppPrefs.getUserId(context)));
            db.deleteAll(all);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
