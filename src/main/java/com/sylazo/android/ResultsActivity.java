/*
 * Shows the stored speed-test results as a list and offers actions for each entry from a context
 * menu. onResume starts an UpdateTask. The task shows a progress dialog, can delete one row, reads
 * up to the configured number of entries off the UI thread, then refills the static list sli and
 * binds a new ScoresListAdapter to it. A tap or long press on an entry opens the context menu,
 * whose choices show an HTML detail dialog, copy the score or IP to the clipboard, or start
 * another UpdateTask that deletes the row and reloads. Tab switching and back navigation go
 * through the hosting Main activity and its static tab history.
 */
package com.sylazo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ResultsActivity extends Activity {
    /**
     * Static, so one list is shared by every instance of this activity. It is changed here only in
     * onPostExecute, on the UI thread. The adapter holds this list object directly, so
     * ScoresListAdapter.clear empties it too.
     */
    private static ArrayList<ScoresListItem> sli = new ArrayList<ScoresListItem>();
    /**
     * Replaced on every reload; the context-menu handlers look up positions through it, so they
     * act on the list as last bound.
     */
    private ScoresListAdapter sl_adapter;

    ListView listview;
    /**
     * Created in onPreExecute and dismissed by onPostExecute or onPause; it is null after a pause.
     */
    Dialog progressDialog;

    /**
     * Inflates the custom toast layout into a short toast at the bottom of the screen; used to
     * confirm clipboard copies.
     */
    private void showToast(CharSequence text) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView) layout.findViewById(R.id.toastText);
        toastText.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(layout);
        toast.show();
    }


    /**
     * Function that switches the tab in the parent activity
     *
     * @param indexTabToSwitchTo
     *            - index of the tab, starting from zero
     */
    public void switchTabInActivity(int indexTabToSwitchTo){
        // The cast only works when this activity is hosted inside Main; getParent() returns null
        // otherwise and this throws.
        ((Main) getParent()).switchTab(indexTabToSwitchTo);
    }

    // prepare context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        sl_adapter.getTestID(info.position);
        inflater.inflate(R.menu.list_item_menu, menu);
        menu.removeItem(R.id.shareMenuBtn);
        menu.setHeaderTitle(getResources().getString(
                R.string.wybierzAkcjeTxt));
    }

    // function to share results
    public void share(String subject, int id) {
        // Sends a plain-text intent whose body is the result URL for the server-side test id, with
        // a /pl suffix when the language resource is pl. For example, id 42 gives .../fbmobile/42
        // or .../fbmobile/42/pl; the chooser lets the user pick the target app.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String url = "https://www.results-share.example/fbmobile/" + id;

        if (getResources().getString(R.string.language).equals("pl")) {
            url = "https://www.results-share.example/fbmobile/" + id + "/pl";
        }
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, getResources()
                .getString(R.string.wybierzAkcjePublikacjiTxt)));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the row the menu was opened on; every case indexes the current
        // sl_adapter with it, so it refers to the list as last bound.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            // show more details in a dialog
            case R.id.moreMenuBtn:
                // The detail dialog shows the HTML report from getMoreRaport and the entry's
                // connection-type icon; the close button and a touch outside both dismiss it.
                final Dialog moreDialog = new Dialog(this,
                        R.style.Theme_Dialog_Translucent);
                moreDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);
                moreDialog.setContentView(R.layout.test_results_dialog);
                moreDialog.setCancelable(true);
                TextView testResultsTitleTxt = (TextView) moreDialog
                        .findViewById(R.id.testResultsTitleTxt);
                testResultsTitleTxt.setText(getResources().getString(
                        R.string.szczegoloweInformacjeTxt));
                TextView testResultsTxt = (TextView) moreDialog
                        .findViewById(R.id.testResultsTxt);
                testResultsTxt.setText(Html.fromHtml(sl_adapter
                        .getMoreRaport(info.position)));
                ImageView icon = (ImageView) moreDialog
                        .findViewById(R.id.testResultsIcon);
                icon.setImageDrawable(sl_adapter.getIcon(info.position));
                Button button = (Button) moreDialog
                        .findViewById(R.id.closeResultsDialogBtn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                    }
                });
                moreDialog.setCancelable(true);
                moreDialog.setCanceledOnTouchOutside(true);
                // Skips showing when the activity is finishing, since its window may already be
                // going away.
                if (!ResultsActivity.this.isFinishing()) {
                    moreDialog.show();
                }
                break;
            // copy report into clipboard
            case R.id.copyScoresMenuBtn:
                // Copies the one-line plain report, in the same units as the list, and confirms
                // with a toast.
                ClipboardManager clipbrd = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipbrd.setText(sl_adapter
                        .getScoreRaport(info.position));
                showToast(getResources().getString(
                        R.string.raportSkopiowanyTxt));
                break;
            // copy IP into clipboard
            case R.id.copyIpMenuBtn:
                ClipboardManager clipbrd2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipbrd2.setText(sl_adapter.getIpRaport(info.position));
                showToast(getResources().getString(R.string.ipSkopiowanyTxt));
                break;
            // delete entry
            case R.id.deleteMenuBtn:
                // Deletes by the local database id rather than the server id, and the same task
                // then reloads the list.
                new UpdateTask(sl_adapter.getID(info.position)).execute();
                break;
            // share results
            case R.id.shareMenuBtn:
                share(getResources().getString(R.string.mojeWynikiTxt),
                        sl_adapter.getTestID(info.position));
                break;
            default:
                break;
        }
        // Returns true for every item id, so the menu event is treated as handled even when no
        // case matched.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only sets up the list view and sends one analytics screen view; data is loaded in
        // onResume, so it is reread each time the screen comes back.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listlayout);

        listview = (ListView) findViewById(R.id.scoresList);
        listview.setSelector(R.drawable.list_selector);

        Tracker t = ((SylaZoApp) this.getApplication())
                .getTracker(SylaZoApp.TrackerName.APP_TRACKER);
        // Send a screen view.
        t.setScreenName("results");
        t.send(new HitBuilders.AppViewBuilder().build());
        // Clear the screen name to avoid double counting a screen view if this
        // Activity pauses.
        t.setScreenName(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means no row is deleted, so the task only reloads the list.
        new UpdateTask(-1).execute();
    }

    @Override
    protected void onPause() {
        // UpdateTask reads with an adapter of its own and closes it when done, so a pause leaves
        // the database alone.
        // The progress dialog is dismissed and dropped so it cannot outlive the activity window;
        // onPostExecute checks for null because of this.
        if (progressDialog != null && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passes this activity to Main's static onDestroy before the framework's own teardown.
        Main.onDestroy(this);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // method working as back button
        if (Main.tabsHistory != null && Main.tabsHistory.size() > 1) {
            // The last history entry is the current tab and is dropped; the one before it becomes
            // the target and is removed too before switching. For example, [0,2,1] becomes [0],
            // then switchTab(2) is called. With one or no entries nothing happens, and super is
            // never called, so back never finishes this activity.
            Main.tabsHistory.remove(Main.tabsHistory.size() - 1);
            int screen = Main.tabsHistory
                    .get(Main.tabsHistory.size() - 1);
            Main.tabsHistory.remove(Main.tabsHistory.size() - 1);
            switchTabInActivity(screen);
        }
    }

    public class UpdateTask extends AsyncTask<Void, Void, Void> {
        /**
         * Values of -1 or below mean no deletion; any larger value is a local row id passed to
         * deleteData.
         */
        private long itemToDelete = -1;
        /**
         * The entries read in the background; onPostExecute moves them into sli.
         */
        private final ArrayList<ScoresListItem> items = new ArrayList<ScoresListItem>();

        public UpdateTask(long itemToDelete) {
            this.itemToDelete = itemToDelete;
        }

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before the background work; it is not cancelable, so it stays
            // until onPostExecute or a pause dismisses it.
            progressDialog = new Dialog(ResultsActivity.this,
                    R.style.Theme_Dialog_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(false);
            TextView tv = (TextView) progressDialog
                    .findViewById(R.id.progressDialogTxt);
            tv.setText(getResources().getString(R.string.ladowanieTxt));
            if (!ResultsActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The database work runs here, off the UI thread, into this task's own list, so the
            // list the adapter shows only changes in onPostExecute.
            DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
            dbAdapter.open();
            if (itemToDelete > -1) {
                dbAdapter.deleteData(itemToDelete);
            }
            // Reads the smaller of the user's maximum and the table size; for example, a maximum
            // of 50 with 12 stored rows reads positions 0 to 11.
            int pref = SettingsUtils.getMaxItems(getApplicationContext());
            int db = dbAdapter.count();
            if (pref > db) {
                pref = db;
            }
            // Ordering comes from Main's static ord and sort fields. Null entries are skipped, so
            // items can end up with fewer than pref entries.
            Cursor cur = dbAdapter.getAllEntries(Main.ord,
                    Main.sort);
            for (int i = 0; i < pref; i++) {
                ScoresListItem slitem = dbAdapter.getEntryByPosition(
                        cur, i);
                if (slitem != null) {
                    items.add(slitem);
                }
            }
            cur.close();
            dbAdapter.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // May be null if onPause already dismissed and dropped the dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The shared list is refilled just before the new adapter is bound to it.
            sli.clear();
            sli.addAll(items);
            if (sli.size() >= 0) {
                // A new adapter is built on each reload with Main.unit as it is at this moment,
                // and that unit applies to all rows.
                sl_adapter = new ScoresListAdapter(ResultsActivity.this,
                        R.layout.list_item, sli, Main.unit);
                listview.setAdapter(sl_adapter);
                listview.setDivider(null);
                registerForContextMenu(listview);
                // A tap opens the same context menu as a long press, because
                // registerForContextMenu above attached the menu to the list.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        listview.showContextMenuForChild(view);
                    }
                });
            }

        }

    }
}
