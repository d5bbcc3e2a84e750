/*
 * Caches order data in two tables. OrderInfo rows are scoped to the signed-in account through the
 * aid column, while OrderStatus rows are looked up by orderid alone. Both saveOrUpdate methods
 * follow one pattern: find the existing row by orderid, copy its primary key onto the new object
 * and update, or insert when no row exists. saveOrderInfo and saveOrderStatus just forward to
 * them. The singleton reads AppContext.db once when first built, and DbExceptions are printed and
 * turn into null results or skipped writes.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.OrderStatus;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @ClassName: OrderDao
 */
public class OrderDao {
    public DbUtils db;
    private static OrderDao instance;

    private OrderDao() {
        initDb();
    }

    private void initDb() {
        db = AppContext.db;
    }

    public static OrderDao getInstance() {
        if (instance == null) {
            instance = new OrderDao();
        }
        return instance;
    }

    /**
     * @Title: saveOrderInfo
     */
    public void saveOrderInfo(Context context, OrderInfo orderInfo) {
        saveOrUpdateOrderInfo(context, orderInfo);
    }

    public OrderInfo getOrderInfo(Context context, String orderId) {
        OrderInfo order;
        try {
            order = db.findFirst(Selector.from(OrderInfo.class).where(
                    "aid", "=", AppPrefs.getUserId(context)).and("orderid", "=", orderId));
            if (order != null) {
                return order;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
    public OrderStatus getOrderStatus(Context context, String orderId) {
        OrderStatus orderStatus;
        try {
            // No aid filter here, so an OrderStatus saved while one account was signed in is found
            // under any account.
            orderStatus = db.findFirst(Selector.from(OrderStatus.class).where("orderid", "=", orderId));
            if (orderStatus != null) {
                return orderStatus;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
    public List<OrderStatus> getOrderStatusList(Context context) {
        List<OrderStatus> orderStatusList;
        try {
            orderStatusList = db.findAll(Selector.from(OrderStatus.class));
            // Returns null both on error and when the table holds no rows, never an empty list.
            if (orderStatusList != null && orderStatusList.size() > 0) {
                return orderStatusList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Title: getOrderInfoList
     */
    public List<OrderInfo> getOrderInfoList(Context context) {
        try {
            List<OrderInfo> orderInfoList = db
                    .findAll(Selector.from(OrderInfo.class).where("aid", "=", AppPrefs.getUserId(context)));
            if (orderInfoList != null && orderInfoList.size() > 0) {
                return orderInfoList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Title: deleteOrderInfo
     */
    public void deleteOrderInfo(Context context, String orderId) {
        try {
            // Deletes only the current account's row for this orderId; nothing happens when that
            // row is absent.
            OrderInfo orderInfo = getOrderInfo(context, orderId);
            if (orderInfo != null) {
                db.delete(orderInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: clearOrderInfos
     */
    public void clearOrderInfos() {
        try {
            // Unlike the other OrderInfo methods, this removes the rows of every account.
            db.deleteAll(OrderInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @Title: updateOrderInfo
     */
    public void updateOrderInfo(Context context, String orderId, String groupSign,
                                String amount) {
        try {
            // Only groupsign and amount change; a missing order is not created.
            OrderInfo pendingOrderInfo = getOrderInfo(context, orderId);
            if (pendingOrderInfo != null) {
                pendingOrderInfo.setGroupsign(groupSign);
                pendingOrderInfo.setAmount(amount);
                db.update(pendingOrderInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新或存储订单参数
     * @Title: saveOrUpdateOrderInfo
     */
    public void saveOrUpdateOrderInfo(Context context, OrderInfo orderInfo) {
        try {
            OrderInfo order = getOrderInfo(context, orderInfo.getOrderid());
            if (order != null) {
                // Copying the stored id makes update overwrite the existing row for this orderid
                // instead of adding a duplicate.
                orderInfo.setId(order.getId());
                db.update(orderInfo);
            } else {
                db.save(orderInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //保存orderstatus对象
    public void saveOrUpdateOrderStatus(Context context, OrderStatus orderStatus) {
        try {
            // Found by orderid only, so this upsert is shared across accounts.
            OrderStatus status = getOrderStatus(context, orderStatus.getOrderid());
            if (status != null) {
                orderStatus.setId(status.getId());
                db.update(orderStatus);
            } else {
                db.save(orderStatus);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void saveOrderStatus(Context context, OrderStatus orderStatus) {
        saveOrUpdateOrderStatus(context, orderStatus);
    }
    public void updateOrderInfoWhere(OrderInfo orderInfo, WhereBuilder whereBuilder) {
        try {
            // Applies orderInfo's values to all rows that match whereBuilder, with no account
            // filter added.
            db.update(orderInfo, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
