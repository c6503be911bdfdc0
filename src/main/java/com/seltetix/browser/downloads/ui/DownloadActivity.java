/*
 * Shows downloads in an expandable list with two sections and acts on a tapped row according to
 * its status. A content observer and a background task keep the list current. Creating the screen
 * starts one load, and each change reported under the downloads URI starts another, whose cursors
 * replace the adapter's.
 */
package com.seltetix.browser.downloads.ui;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.downloads.DownloadController;
import com.seltetix.browser.downloads.DownloadInfo;
import com.seltetix.browser.downloads.DownloadsContract;
import com.seltetix.browser.util.FileOpener;

public class DownloadActivity extends Activity implements ExpandableListView.OnChildClickListener {

    private ExpandableListView listView;
    /**
     * Package-visible so CursorLoadTask can hand its cursors to it.
     */
    DownloadListAdapter adapter;

    /**
     * Created with no handler; its onChange only calls reloadDownloads.
     */
    private ContentObserver observer = new DownloadChangeObserver(this, null);

    final void reloadDownloads() {
        new CursorLoadTask(this).execute();
    }

    private void openDownloadedFile(DownloadInfo downloadInfo) {
        FileOpener.open(this, downloadInfo.localPath);
    }

    /**
     * Status 1 or 2 restarts the download, 4 resumes it, 8 opens the saved file and 16 deletes the
     * record; any other status does nothing.
     */
    protected void onDownloadAction(DownloadInfo downloadInfo) {
        long id = downloadInfo.id;
        switch (downloadInfo.status) {
            case 1:
            case 2:
                DownloadController.restartDownload(this, id);
                break;
            case 4:
                DownloadController.resumeDownload(this, id);
                break;
            case 8:
                openDownloadedFile(downloadInfo);
                break;
            case 16:
                DownloadController downloadController = new DownloadController(getContentResolver(), getPackageName());
                // deleteDownloads takes an array of ids, so the single id is wrapped in a
                // one-element array.
                downloadController.deleteDownloads(new long[]{id});
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tag is the DownloadInfo that the adapter's bind methods stored on the row.
        DownloadInfo item = (DownloadInfo) v.getTag();
        onDownloadAction(item);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_main);
        ((TextView) findViewById(R.id.base_title)).setText(R.string.diypage_menu_downloads);
        listView = (ExpandableListView) findViewById(R.id.download_listview);
        adapter = new DownloadListAdapter(this);
        listView.setAdapter(adapter);
        // Both sections start expanded; the adapter always reports two groups, so indexes 0 and 1
        // exist before any data has loaded.
        listView.expandGroup(0);
        listView.expandGroup(1);
        listView.setOnChildClickListener(this);
        reloadDownloads();
        // Passing true also reports changes to URIs below the content URI, such as a single
        // download's row.
        getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops notifications that would otherwise reach this activity after it is
        // destroyed; swapping in no cursors closes both of the adapter's.
        getContentResolver().unregisterContentObserver(observer);
        adapter.swapCursors(null, null);
    }

}
