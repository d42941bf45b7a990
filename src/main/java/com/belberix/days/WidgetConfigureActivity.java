/*
 * Lets the user choose which event an app widget shows. It reads the widget id from the launching
 * intent, loads the events through LoadWidgetEventsTask, and on a row click stores the event id
 * for that widget, redraws the widget and returns RESULT_OK with the id. The adapter field must be
 * set before any row can be clicked.
 */
package com.belberix.days;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.PreferenceStore;
import com.mobclick.android.MobclickAgent;

public class WidgetConfigureActivity extends ListActivity {

    /**
     * 上下文
     */
    Context context;

    /**
     * 列表适配器
     */
    WidgetEventAdapter adapter;

    /**
     * AppWidgetId
     */
    private int widgetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.c(this);
        this.context = this;
        // RESULT_CANCELED is set first, so the widget host treats any exit before a pick as a
        // cancelled setup.
        setResult(RESULT_CANCELED);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing id extra yields INVALID_APPWIDGET_ID, which the check below treats like
            // having no extras.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        new LoadWidgetEventsTask(this).execute();

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked row's event supplies the id saved for this widget.
        DaysEvent e = adapter.getItem(position);

        // 保存Widget对应的事件
        PreferenceStore.setAppWidgetEventId(widgetId, e.getId());

        // 更新Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        DaysMatterWidgetProvider.updateWidget(context, appWidgetManager, widgetId);

        // The result carries the same widget id with RESULT_OK, which the host needs to keep the
        // widget.
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
