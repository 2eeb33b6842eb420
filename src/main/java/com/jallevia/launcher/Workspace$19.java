package com.jallevia.launcher;

import android.content.Intent;

import app.util.AppUtils;

import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.widget.PendingAddWidgetInfo;
import com.jallevia.widget.clock.ClockSettingActivity;
import com.jallevia.widget.freestyle.FreeStyleSelectStyleActivity;
import com.jallevia.widget.rahmen.SelectRahmenActivity;

/**
 * Finishes a drop by adding the pending item to val$container on val$screenId at the workspace's
 * mTargetCell.
 */
class Workspace$19 implements Runnable {
    final Workspace this$0;
    final long val$container;
    final PendingAddItemInfo val$pendingInfo;
    final ItemInfo val$item;
    final long val$screenId;

    @Override
    public void run() {
        // Type 1 goes to shortcut handling, 4 to an app widget and 5 to the built-in widget flows.
        // Any other type throws.
        switch (this.val$pendingInfo.itemType) {
            case 1:
                this$0.mLauncher.processShortcutFromDrop(this.val$pendingInfo.componentName, this.val$container, this.val$screenId, this$0.mTargetCell, null);
                return;
            case 4:
                // The span is taken from val$item, not from the pending info.
                int[] size = new int[]{this.val$item.spanX, this.val$item.spanY};
                this$0.mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) this.val$pendingInfo, this.val$container, this.val$screenId, this$0.mTargetCell, size, null);
                return;
            case 5:
                // A fresh pending info gets its spans and minimum spans from val$item. Later steps
                // either keep it on the workspace or pass it straight to addKKWidget.
                PendingAddKKWidgetInfo kp = new PendingAddKKWidgetInfo(((PendingAddWidgetInfo) this.val$pendingInfo).widgetInfo, null, null);
                kp.itemType = 5;
                kp.spanX = this.val$item.spanX;
                kp.spanY = this.val$item.spanY;
                kp.minSpanX = this.val$item.minSpanX;
                kp.minSpanY = this.val$item.minSpanY;
                try {
                    String event = null;
                    LauncherAppWidgetInfo info = ((PendingAddWidgetInfo) this.val$pendingInfo).widgetInfo;
                    // Built-in widgets use reserved ids and each has its own setup flow.
                    if (info.appWidgetId == -1000) {
                        this$0.mLauncher.pickWidgetInLowSdk();
                        event = "Widget_SystemWidget";
                    } else if (info.appWidgetId == -1001) {
                        this$0.mLauncher.pickActionInLowSdk();
                        event = "Widget_SystemAction";
                    } else if (info.appWidgetId == -1002) {
                        GestureActionUtil.showKKAction(this$0.mLauncher, this$0.mLauncher.mWorkspace, -100);
                        event = "Widget_KKShortcut";
                    } else if (info.appWidgetId == 8087) {
                        // Stored before the span check, and not cleared when the check fails.
                        this$0.mPendingAddKKWidgetInfo = kp;
                        if (this$0.checkSpanAvailable(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY)) {
                            // The widget's id, taken now: the frame is stored under it, and
                            // addKKWidget saves the widget with it.
                            kp.id = LauncherAppState.getLauncherProvider().getNextNewItemId();
                            SelectRahmenActivity.start(this$0.mLauncher, (int) kp.id, true, true);
                            return;
                        }
                        return;
                    } else if (info.appWidgetId == 8089) {
                        // If addKKWidget reports failure, the method returns without logging.
                        if (!this$0.addKKWidget(info, kp, this$0.mTargetCell)) {
                            return;
                        }
                        event = "Widget_KKSwitchWidget";
                    } else if (info.appWidgetId == 8091) {
                        this$0.mPendingAddKKWidgetInfo = kp;
                        if (this$0.checkSpanAvailable(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY)) {
                            kp.id = LauncherAppState.getLauncherProvider().getNextNewItemId();
                            FreeStyleSelectStyleActivity.start(this$0.mLauncher, (int) kp.id, true, true);
                            return;
                        }
                        return;
                    } else if (info.appWidgetId == 8090) {
                        this$0.mPendingAddKKWidgetInfo = kp;
                        if (this$0.checkSpanAvailable(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY)) {
                            // This flow passes the fixed value 101 instead of a new item id.
                            ClockSettingActivity.start(this$0.mLauncher, 101, true, true);
                            return;
                        }
                        return;
                    } else if (info.appWidgetId == 8092) {
                        if (!this$0.addKKWidget(info, kp, this$0.mTargetCell)) {
                            return;
                        }
                        // The broadcast is sent only after addKKWidget succeeds.
                        this$0.mLauncher.sendBroadcast(new Intent("com.model.x.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                        event = "Widget_KKBoost";
                    } else if (info.appWidgetId == 8081) {
                        this$0.mPendingAddKKWidgetInfo = kp;
                        if (this$0.checkSpanAvailable(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY)) {
                            Intent searchIntent = new Intent("action_create_search_widget_view");
                            // The new item id is sent as the "appWidgetId" extra, together with a
                            // flag marking the request as a drop.
                            searchIntent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            searchIntent.putExtra("is_drop_widget", true);
                            this$0.mLauncher.sendBroadcast(searchIntent);
                            return;
                        }
                        return;
                    } else {
                        // Any other id is added directly, and no event is logged.
                        this$0.addKKWidget(info, kp, this$0.mTargetCell);
                        return;
                    }
                    // Only the branches that set event reach this line. Every other branch has
                    // already returned.
                    AppUtils.logEventWithType(this$0.mLauncher, "EditModePageView", event);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Unsupported item types fail loudly rather than being ignored.
                throw new IllegalStateException("Unknown item type: " + this.val$pendingInfo.itemType);
        }
    }

    Workspace$19(Workspace workspace, PendingAddItemInfo pendingAddItemInfo, ItemInfo itemInfo, long j, long j2) {
        this.this$0 = workspace;
        this.val$pendingInfo = pendingAddItemInfo;
        this.val$item = itemInfo;
        this.val$container = j;
        this.val$screenId = j2;
    }
}
