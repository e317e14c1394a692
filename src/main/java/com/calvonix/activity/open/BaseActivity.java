/*
 * Abstract base screen: onCreate registers the activity in ActivityStackUtil and then calls the
 * subclass's initView, and onDestroy unregisters it. The fields hand subclasses and package
 * listeners the shared AppConfig, IdVerifyServiceImpl and ResourceIdLookup singletons, plus this
 * as Activity and Context.
 */
package com.calvonix.activity.open;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.calvonix.approve.AppConfig;
import com.calvonix.camera.ResourceIdLookup;
import com.calvonix.card.IdVerifyServiceImpl;

/**
 * Base of the app's screens: the shared config, request client and resource lookup, and the
 * activity stack that "return home" clears.
 */
public abstract class BaseActivity extends Activity {
    Activity activity = this;
    Context context = this;
    AppConfig appConfig = AppConfig.getInstance();
    IdVerifyServiceImpl apiClient = IdVerifyServiceImpl.getInstance();
    ResourceIdLookup resourceHelper = ResourceIdLookup.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackUtil.add(this);
        // super.onCreate and registration come first, so a subclass may call setContentView and
        // findViewById here and is already listed for clearAll.
        initView();
    }

    @Override
    protected void onDestroy() {
        // If clearAll has already emptied the list, List.remove just returns false.
        ActivityStackUtil.remove(this);
        super.onDestroy();
    }

    protected abstract void initView();

    void showToast(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
