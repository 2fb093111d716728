/*
 * Looks up a device account by its type through the platform AccountManager. getAccounts2 lists
 * every account, or returns null on SDK 7 or lower, and getFacebookAccountName scans that list for
 * the first entry of one fixed type.
 */
package com.dalneno.clean.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.ListUtils;

public class AccountUtils {

    public static String getFacebookAccountName(Context context) {
        String facebookAccountName = null;
        // A null result (old SDK) and an empty array are both answered with null.
        Account[] accounts = getAccounts2(context);
        if(accounts == null || accounts.length == 0){
            return null;
        }


        for(Account account : accounts){
            // Only the first account that matches is returned, even if several exist. A match
            // needs the fixed type and a name that passes the ListUtils.isEmpty check.
            if(!ListUtils.isEmpty(account.name)
                    && !ListUtils.isEmpty(account.type)
                    && "com.facebook.auth.login".equals(account.type)){
                facebookAccountName = account.name;
                return facebookAccountName;
            }
        }
        return null;
    }
    /**
     * 查询本地手机帐号信息，sdk7及以下返回null
     */
    public static Account[] getAccounts2(Context context) {
        if(DeviceInfo.getSdkVersion() <= 7){
            return null;
        }
        AccountManager accountManager = AccountManager
                .get(context
                        .getApplicationContext());
        return accountManager.getAccounts();
    }
}
