/*
 * Keeps a local table of CoordinateInfo rows from the app-start response and lets callers step
 * through their domains in stored order. A lazily built singleton reads the shared AppContext.db
 * handle once. saveCoordinateInfos inserts only domains not yet stored, checking each one with
 * hasCoordinateDomain. getNextDomain reads the rows back through getCoordinateInfos to find the
 * entry after a given domain. Database errors are printed and turn into null or false results
 * instead of exceptions.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.ResponseAppStartDto.CoordinateInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CoordinateInfoDao {

    public DbUtils db;
    private static CoordinateInfoDao instance;

    private CoordinateInfoDao() {
        initDb();
    }

    private void initDb() {
        // Copied once, when the singleton is built, so a later change to AppContext.db is not seen
        // by this instance.
        db = AppContext.db;
    }

    public static synchronized CoordinateInfoDao getInstance() {
        if (instance == null) {
            instance = new CoordinateInfoDao();
        }
        return instance;
    }

    /**
     * @param coordinateInfos
     * @Title: saveCoordinateInfos
     */
    public void saveCoordinateInfos(List<CoordinateInfo> coordinateInfos) {
        try {
            // The check queries the database on every pass, so a domain repeated inside the same
            // list is saved only once. A DbException ends the loop, and the items before it stay
            // saved.
            for (int i = 0; i < coordinateInfos.size(); i++) {
                if (!hasCoordinateDomain(coordinateInfos.get(i).getDomain())) {
                    db.save(coordinateInfos.get(i));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<CoordinateInfo> getCoordinateInfos() {
        try {
            List<CoordinateInfo> coordinateInfos = db
                    .findAll(CoordinateInfo.class);
            if (coordinateInfos != null) {
                return coordinateInfos;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasCoordinateDomain(String domain) {
        try {
            CoordinateInfo coordinateInfo = db.findFirst(Selector
                    .from(CoordinateInfo.class).where("domain", "=", domain));
            if (coordinateInfo != null) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前域名的下一个域名
     *
     * @param domain
     * @return
     */
    public String getNextDomain(String domain) {
        List<CoordinateInfo> coordinateInfos = getCoordinateInfos();
        if (coordinateInfos != null) {
            for (int i = 0; i < coordinateInfos.size(); i++) {
                // Example: with stored domains a, b, c in findAll order, asking for b returns c,
                // while asking for c or an unknown domain returns null.
                if (coordinateInfos.get(i).getDomain().equals(domain)) {
                    if (i < coordinateInfos.size() - 1) {
                        return coordinateInfos.get(i + 1).getDomain();
                    }
                }
            }
        }
        return null;
    }
}
