/*
 * Drives the whole app under Robolectric. It resolves and builds the launcher activity, then
 * applies each step from the app.steps property to whichever screen is on top. Screens live in the
 * stack list as activity controllers, bottom to top, with a request-code list kept at the same
 * indices. After every step, follow() runs the main looper, starts the screens that were asked
 * for, tears down finishing screens, hands their results down, and prints what the top screen
 * shows. Weex steps act on the page of the lowest screen that rendered one, and web keeps the one
 * web component made there across steps.
 */
package com.lordetia.star.note.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric from its launcher activity, as Android would, follows the
 * screens it opens and says which one it reached. Not a test: README's start command runs it.
 * Steps after the start (-Dapp.steps, comma separated): click:ID, type:ID=TEXT, back (the back key),
 * launch (the launcher again, in the same app data), wait:MS (answers from the network),
 * start:.CLASS?KEY=VALUE&... (a screen started by its name with string extras, as adb would),
 * item:ID=POSITION (click a list's item), put:FILE (copy a file into the device's Pictures folder),
 * feature:NAME (the device gets that feature, such as android.hardware.camera.any).
 * The index page's JS side, played through the Weex stand-in: js:MODULE.METHOD=ARG|ARG (a module
 * call; a JSON argument is given as text, a callback's answer is printed), web:PROP=VALUE (the web
 * component placed on the page, then an attribute set), link:URL (its page follows a link).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Entry i is the controller of the i-th screen from the bottom; start() appends and follow()
     * removes at the same index in both lists, so stack and requestCodes stay aligned.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each screen was started with; -1 means no result goes back to the screen
     * below it.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Null until the first web: step. Once set, the page's global events are printed and cleared
     * after every later step.
     */
    private WXComponent web;
    /**
     * The script the web view last reported as evaluated, so a link: step prints a script only
     * when it differs from the previous one.
     */
    private String lastEvaluated;

    @Test
    public void run() throws Exception {
        // The launcher runs before any step, so top() always has a screen for the first step.
        launch();
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(",(?=(click|type|back|launch|wait|start|item|put|feature|js|web|link)\\b)")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("[app] step: " + step);
            // Read before the step runs; the launch branch ignores it.
            Activity top = top();
            // launch() already calls follow(), so continue skips the trailing follow() and also
            // the printing of page events for this step.
            if (step.equals("launch")) {
                launch();
                continue;
            } else if (step.startsWith("start:")) {
                // Split at the first "?" only: ".ui.Note?id=7&x=a=b" gives class ".ui.Note" and
                // "id=7&x=a=b". The class is appended to the package name, so it starts with a
                // dot. Each extra splits at its first "=", so x gets "a=b".
                String[] classExtras = step.substring(6).split("\\?", 2);
                Intent intent = new Intent().setClassName(top, top.getPackageName() + classExtras[0]);
                if (classExtras.length > 1) {
                    for (String extra : classExtras[1].split("&")) {
                        intent.putExtra(extra.split("=", 2)[0], extra.split("=", 2)[1]);
                    }
                }
                // -1 means no result is handed back when this screen finishes.
                start(intent, -1);
            } else if (step.equals("back")) {
                // The back key as a device presses it: down, then up, through the screen's key dispatch.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("click:")) {
                // view() looks in the screen first, then in a showing dialog, then in a showing
                // popup.
                view(top, step.substring(6)).performClick();
            } else if (step.startsWith("type:")) {
                // Split at the first "=", so the typed text may itself contain "=".
                String[] idText = step.substring(5).split("=", 2);
                View field = view(top, idText[0]);
                // A group (such as the rich text editor) gets the text in its first field.
                ((EditText) (field instanceof ViewGroup ? ((ViewGroup) field).getChildAt(0) : field)).setText(idText[1]);
            } else if (step.startsWith("wait:")) {
                // The main looper runs every 50 ms until the time is up, so callbacks posted from
                // network threads are delivered during the wait rather than left queued.
                long end = System.currentTimeMillis() + Long.parseLong(step.substring(5));
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
            } else if (step.startsWith("item:")) {
                String[] idPosition = step.substring(5).split("=", 2);
                AdapterView<?> list = (AdapterView<?>) view(top, idPosition[0]);
                int position = Integer.parseInt(idPosition[1]);
                // Rows are indexed from the first visible position: with first visible 3, position
                // 5 is child 2. If that row has no view laid out, the adapter builds one for the
                // click.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position,
                        list.getItemIdAtPosition(position));
            } else if (step.startsWith("put:")) {
                File file = new File(step.substring(4));
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                // Files.copy without options throws FileAlreadyExistsException if the picture is
                // already in the folder.
                Files.copy(file.toPath(), new File(pictures, file.getName()).toPath());
            } else if (step.startsWith("feature:")) {
                // Set on the shadow package manager, so later hasSystemFeature checks by the app
                // see it.
                shadowOf(top.getPackageManager()).setSystemFeature(step.substring(8), true);
            } else if (step.startsWith("js:")) {
                String[] call = step.substring(3).split("=", 2);
                // Arguments split on "|" and stay strings. The Arrays.asList result is copied into
                // an ArrayList because the callback must be appended, and that list has a fixed
                // size. A step with no "=" passes only the callback.
                List<Object> args = new ArrayList<>(call.length > 1 ? Arrays.asList((Object[]) call[1].split("\\|")) : List.of());
                args.add((JSCallback) data -> System.out.println("[app] js callback: " + JSON.toJSONString(data)));
                // "storage.save" gives module "storage" and method "save"; the split is at every
                // dot.
                String[] moduleMethod = call[0].split("\\.");
                page().callModuleMethod(moduleMethod[0], moduleMethod[1], args.toArray());
            } else if (step.startsWith("web:")) {
                // Created on the first web: step only; later web: steps set more attributes on the
                // same component.
                web = web != null ? web : page().createComponent("web");
                web.setProperty(step.substring(4).split("=", 2)[0], step.substring(4).split("=", 2)[1]);
            } else if (step.startsWith("link:")) {
                // Reads the component from an earlier web: step, so a link: step must come after
                // one.
                WebView webView = (WebView) web.getHostView();
                // The page's WebViewClient gets the URL first, as a WebView would; the URL loads
                // only when the client does not take it over.
                if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, step.substring(5))) {
                    webView.loadUrl(step.substring(5));
                }
                String evaluated = shadowOf(webView).getLastEvaluatedJavascript();
                System.out.println("[app] web page: " + webView.getUrl()
                        + (evaluated != null && !evaluated.equals(lastEvaluated) ? ", evaluated: " + evaluated : ""));
                lastEvaluated = evaluated;
            }
            // Events are cleared after printing, so each page event appears once.
            if (web != null) {
                for (String event : web.getInstance().getGlobalEvents()) {
                    System.out.println("[app] page event: " + event);
                }
                web.getInstance().getGlobalEvents().clear();
            }
            follow();
        }
    }

    private void launch() {
        // The launcher intent is limited to this app's package. Each launch step pushes a new
        // launcher screen on top of whatever is open.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        System.out.println("[app] launcher: " + name);
        start(launcher.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), name), -1);
        follow();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        try {
            // The intent needs an explicit component; follow() checks for one before calling, and
            // start: steps always set one.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The screen below goes to the background, as on a device, so it comes back through onRestart.
            ActivityController<? extends Activity> below = stack.isEmpty() || top().isFinishing() ? null
                    : stack.get(stack.size() - 1);
            // The screen below pauses, the new one is created, started and resumed, then the one
            // below stops: the order a device uses when one screen opens over another.
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
            if (below != null) below.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts what the top screen asked for and closes the finished screens, handing results down,
     * until nothing changes; then says where the app is.
     */
    private void follow() {
        // Each pass handles at most one start or close and then breaks, because both change the
        // stack indices. Passes repeat until one finds nothing to do.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Runs posted work first, so finish() and startActivity calls made from handlers are
            // visible to this pass.
            shadowOf(Looper.getMainLooper()).idle();
            // Scans from the top down, so the topmost pending start or finish is handled first.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                org.robolectric.shadows.ShadowActivity.IntentForResult next =
                        shadowOf(activity).getNextStartedActivityForResult();
                // Reading the next started intent consumes it, so each request is handled once.
                // Intents without a component, such as implicit ones, are dropped and start
                // nothing.
                if (next != null && next.intent.getComponent() != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                    break;
                }
                if (activity.isFinishing()) {
                    ActivityController<? extends Activity> finished = stack.remove(i);
                    Intent result = shadowOf(activity).getResultIntent();
                    System.out.println("[app] closed: " + activity.getClass().getSimpleName() + " result "
                            + shadowOf(activity).getResultCode() + (result != null ? " " + result.getExtras() : ""));
                    int requestCode = requestCodes.remove(i);
                    finished.pause().stop().destroy();
                    // A result is handed to the screen directly below only when this screen was
                    // started with a request code of 0 or more.
                    if (requestCode >= 0 && i > 0) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(finished.getIntent(),
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    if (i > 0) {
                        // The screen below comes back through restart and resume, matching the
                        // stop it received in start().
                        stack.get(i - 1).restart().resume();
                    }
                    changed = true;
                    break;
                }
            }
        }
        if (stack.isEmpty()) {
            System.out.println("[app] no screen open");
            return;
        }
        Activity top = top();
        List<String> shown = new ArrayList<>();
        // Walks the window's whole view tree, not just the content view.
        describe(top.getWindow().getDecorView(), shown);
        System.out.println("[app] screen: " + top.getClass().getSimpleName() + " " + shown);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[app] toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is described; a dismissed one stays the latest
        // dialog but is skipped.
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogShown = new ArrayList<>();
            describe(dialog.getWindow().getDecorView(), dialogShown);
            System.out.println("[app] dialog: " + dialogShown);
        }
    }

    /**
     * The Weex page instance of the lowest screen that rendered one (the index).
     */
    private WXSDKInstance page() {
        for (ActivityController<? extends Activity> controller : stack) {
            // Scans bottom up, so the first screen with a rendered instance wins even when Weex
            // screens lie above it.
            WXSDKInstance instance = WXSDKEngine.getRenderedInstance(controller.get());
            if (instance != null) {
                return instance;
            }
        }
        throw new IllegalStateException("no Weex page open");
    }

    private Activity top() {
        // Callers need at least one screen on the stack.
        return stack.get(stack.size() - 1).get();
    }

    private static View view(Activity activity, String idName) {
        // The ID name is resolved in the app's package. The first match wins in this order:
        // screen, showing dialog, showing popup. The result is null if none has it.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = popup.getContentView().findViewById(id);
        }
        return view;
    }

    /**
     * The visible texts, and how many items each list or pager holds.
     */
    private static void describe(View view, List<String> shown) {
        // A view that is INVISIBLE or GONE hides its whole subtree from the description.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields count as TextViews too. Empty texts are skipped, and selected
        // views are marked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText() + (view.isSelected() ? " (selected)" : ""));
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            shown.add(name(view) + ": " + ((ViewPager) view).getAdapter().getCount() + " pages");
            // Only the pager's page count is given; its pages are not walked.
            return;
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // Unlike a pager, a list is still walked after its count, so its visible rows' texts
            // follow.
            shown.add(name(view) + ": " + ((AdapterView<?>) view).getAdapter().getCount() + " items");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static String name(View view) {
        // Views without an ID are named by their class, all others by their resource entry name.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
