package com.melmenia.worker.measure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.fragment.SecondFragment;
import com.melmenia.worker.fragment.ThirdFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The user's way from the start to the accepted and finished order screens, and small UI helpers. */
final class Flow {
    private Flow() {
    }

    /** Opens a tab of Main (1 已接, 2 已完成) and taps the button with the id on it, returning the list. */
    static Activity list(Activity main, int tab, int button) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        Host.settle();
        Class<?> page = tab == 1 ? SecondFragment.class : ThirdFragment.class;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                f.getView().findViewById(button).performClick();
            }
        }
        Activity list = Host.awaitNext(5000);
        Host.settle();
        return list;
    }

    /** Departs with the first row of an accepted list (a known position answers the GPS). */
    static void depart(Activity list) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(22.53);
        at.setLongitude(113.94);
        at.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        list.findViewById(R.id.button_right).performClick();
        Host.settle();
        Host.settle();
    }

    /** Taps the first view with the id, then builds the screen the app opened. */
    static Activity open(Activity from, int id) {
        Host.tap(from.findViewById(id));
        Activity a = Host.awaitNext(5000);
        Host.settle();
        return a;
    }

    /** Taps the view with the id in the list row that shows the order id, and builds the screen the app opens. */
    static Activity openOrder(Activity list, String orderId, int id) {
        for (View v : Host.views(list.getWindow().getDecorView(), View.class)) {
            if (v.getId() == R.id.orderId && orderId.contentEquals(((TextView) v).getText())) {
                View row = v;
                while (row.findViewById(id) == null) {
                    row = (View) row.getParent();
                }
                Host.tap(row.findViewById(id));
                Activity a = Host.awaitNext(5000);
                Host.settle();
                return a;
            }
        }
        throw new AssertionError("no order " + orderId + " in " + Host.screen(list));
    }

    /** Adds the second room of the 添加房间 dialog's grid to the order shown by goods and waits until it is added. */
    static void addRoom(Activity goods) {
        goods.findViewById(R.id.add_room).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        tap((GridView) d.findViewById(R.id.roomGridView), 1);
        d.findViewById(R.id.btnSure).performClick();
        Host.awaitToast("商品添加成功");
        Host.settle();
    }

    /** Taps the item of a grid or list, as a user's tap would. */
    static void tap(AdapterView<?> grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(row, position, grid.getAdapter().getItemId(position));
    }

    /** The row of a list adapter as the user sees it. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Answers the "你确定该订单已完成吗?" dialog with 确定, first types a wrong code (refused on the
     * screen), then the code the customer's phone received; true once the screen closes.
     */
    static boolean completeWithCode(Activity screen, String customerPhone) {
        if (!Host.dialog().startsWith("你确定该订单已完成吗?")) {
            throw new AssertionError("no confirm dialog: " + Host.dialog() + " toast " + Host.toast());
        }
        Host.tapDialog("确定");
        Host.awaitToast("验证码发送成功!");
        String code = Host.server().lastCode(customerPhone);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        type(codeDialog.getWindow().getDecorView(), R.id.code, "000000".equals(code) ? "111111" : "000000");
        codeDialog.findViewById(R.id.sure).performClick();
        if (!"验证失败，请确认验证码是否正确！".equals(Host.toast())) {
            throw new AssertionError("wrong code taken: " + Host.toast());
        }
        type(codeDialog.getWindow().getDecorView(), R.id.code, code);
        codeDialog.findViewById(R.id.sure).performClick();
        return Host.idleUntil(screen::isFinishing, 5000);
    }

    /** A PNG in the device's Pictures folder, where the photo picker looks. */
    static File photo(String name) {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }
}
