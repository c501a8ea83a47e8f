/*
 * Singleton wrapper around one xUtils DbManager that stores translation history as Historybean
 * rows. getInstance builds the helper once, and the private constructor opens brinedor.db at
 * version 1; every method then shares the static manager. addData keeps the table at ten rows by
 * reading the newest-first list from findAll and dropping its last entry before saving. Database
 * errors are printed and swallowed, so callers get no signal of failure.
 */
package com.brinedor.translate.cn.db;

import com.brinedor.translate.cn.bean.Historybean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelper {
    private static DbHelper mHelper;
    private static DbManager mDbManager;
    private static DbManager.DaoConfig daoConfig;

    private DbHelper() {
            synchronized (DbHelper.class) {
                if (mDbManager == null) {
                    if (daoConfig == null) {
                        daoConfig = new DbManager.DaoConfig()
                                .setDbName("brinedor.db")
                                // 不设置dbDir时, 默认存储在app的私有目录.
                                .setDbVersion(1)
                                .setAllowTransaction(true)
                                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                                    @Override
                                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                                    }
                                });
                    }
                    mDbManager = x.getDb(daoConfig);
                }
            }
    }
    public static DbHelper getInstance(){
        synchronized (DbHelper.class){
            if(mHelper==null){
                mHelper = new DbHelper();
            }
        }
        return mHelper;
    }

    public void addData(Historybean bean){
        try {
            List<Historybean> list = findAll();
            // 最多保留10条记录, 满时删除最旧的一条
            if (list!=null&&list.size()==10){
                // findAll returns newest first, so the last element is the oldest row; deleting it
                // before the save keeps the count at ten.
                mDbManager.delete(list.get(list.size()-1));
            }
            mDbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void removeData(Historybean bean){
        try {
            mDbManager.delete(Historybean.class, WhereBuilder.b("id", "=", bean.getId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public List<Historybean> findAll ()  {
        List<Historybean> list = null;
        List<Historybean> finalList =null;
        try {
            list = mDbManager.findAll(Historybean.class);
            if(list==null||list.size()==0){
                // An empty table gives null, not an empty list. Null is also returned when the
                // query throws, so callers must check for it.
                return null;
            }
            // 倒序, 最新的记录在前
            finalList = new ArrayList<>();
            for(Historybean bean:list){
                // Inserting each row at index 0 reverses the order: rows A, B, C come back as C,
                // B, A.
                finalList.add(0,bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return finalList;
    }
    public void removeAll(){
        try {
            mDbManager.delete(Historybean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
