/*
 * An Application subclass that waits for the first cloud-config change and then runs
 * BasaltInitializer.initialize once on a pool thread. The static sInitialized flag blocks later
 * runs, and onTerminate resets it.
 */
package com.valdevia.bizOrder;

import unnamed.BaseApplication;
import unnamed.BasaltInitializer;
import unnamed.CloudConfig;
import unnamed.ThreadPool;

public class BizOrderApplication extends BaseApplication {

    public static volatile boolean sInitialized = false;

    @Override
    public void onTerminate() {
        super.onTerminate();
        sInitialized = false;
    }

    @Override
    public void registerNetworkCallback() {
        CloudConfig.INSTANCE.addListener(new CloudConfig.CloudConfigListener() {
            @Override
            public void onCloudConfigChanged() {
                // 只初始化一次
                if (sInitialized) return;
                // The flag is set before the work is scheduled, so every later config change
                // returns at the check above.
                sInitialized = true;

                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        BasaltInitializer.initialize();
                    }
                });
            }
        });
    }
}
