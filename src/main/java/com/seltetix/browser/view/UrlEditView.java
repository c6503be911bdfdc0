/*
 * Shows the URL editing panel over the toolbar. bind fills the field from a tab, slides the panel
 * into place using the toolbar's geometry and registers it with the host as its header popup. Each
 * edit refreshes the clear button, switches between the search and URL icons and filters the
 * suggestion list. Pressing Go or picking a suggestion passes the text, or a search URL built from
 * it, to the ActionHandler. The root, cancel and back press all end in close, which removes the
 * panel from its parent. WidthAnimListener reads leadingIcon and urlBox, so those fields are
 * package-visible.
 */
package com.seltetix.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.adapter.HeaderListener;
import com.seltetix.browser.adapter.SuggestionAdapter;
import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.Tab;
import com.seltetix.browser.search.SuggestionFactory;
import com.seltetix.browser.util.UrlUtils;
import com.seltetix.browser.util.ViewUtils;
import com.seltetix.browser.settings.BrowserSettings;

public class UrlEditView extends android.widget.LinearLayout implements TextWatcher,
        android.view.View.OnClickListener, android.widget.TextView.OnEditorActionListener, HeaderListener, OnBackPressedListener
{

    private ActionHandler actionListener;
    private ImageView clearButton;
    View cancelButton;
    private View searchIcon;
    EditText urlInput;
    View leadingIcon;
    private ListView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    View urlBox;
    private View urlIcon;

    public UrlEditView(Context context, ActionHandler actionHandler)
    {
        super(context);
        inflate(context, R.layout.urlbar_popup, this);
        actionListener = actionHandler;
        urlInput = (EditText)findViewById(R.id.url);
        clearButton = (ImageView)findViewById(R.id.delete);
        searchIcon = findViewById(R.id.search_icon);
        urlIcon = findViewById(R.id.url_icon);
        cancelButton = findViewById(R.id.cancel);
        suggestionList = (ListView)findViewById(R.id.suggestion_list);
        urlBox = findViewById(R.id.white_box);
        leadingIcon = findViewById(R.id.search_wrapper);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        urlInput.setOnEditorActionListener(this);
        urlInput.addTextChangedListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        suggestionAdapter = new SuggestionAdapter(context, this);
        suggestionList.setAdapter(suggestionAdapter);
        urlInput.setFocusable(true);
        urlInput.setFocusableInTouchMode(true);
        ((CustomEditText)urlInput).setOnBackPressedListener(this);
    }

    // Lines the panel up with the toolbar, then slides it and the cancel button into place
    private void animateIn(ToolbarView toolbar)
    {
        // Widths are measured freely, at exactly the toolbar's height.
        leadingIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(toolbar.getHeight(), MeasureSpec.EXACTLY));
        cancelButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(toolbar.getHeight(), MeasureSpec.EXACTLY));
        int iconWidth = leadingIcon.getMeasuredWidth();
        int cancelWidth = cancelButton.getMeasuredWidth();
        // Worked example: with the toolbar 1080 px wide, its URL box's right edge at 900 and the
        // cancel button measured at 120, the button's right margin starts at 1080 - 900 - 120 = 60
        // and animates to 0.
        int boxLeft = toolbar.urlBox.getLeft();
        int boxRight = toolbar.urlBox.getRight();
        int toolbarWidth = toolbar.getWidth();
        LayoutParams boxParams = (LayoutParams)urlBox.getLayoutParams();
        // The panel starts with its left edge at the toolbar's URL box's left edge.
        boxParams.leftMargin = boxLeft;
        boxParams.rightMargin = 0;
        ((LayoutParams)cancelButton.getLayoutParams()).rightMargin = (toolbarWidth - boxRight) - cancelWidth;
        // The input takes the toolbar URL text's layout height so the two fields have the same
        // height.
        urlInput.getLayoutParams().height = toolbar.urlText.getLayoutParams().height;
        // The icon starts at zero width and INVISIBLE. WidthAnimListener grows it and shows it
        // once it exceeds its measured width.
        leadingIcon.getLayoutParams().width = 0;
        ViewUtils.setVisibility(leadingIcon, INVISIBLE);
        // The panel's margin moves from the URL box's left edge to 5 dp.
        ValueAnimator marginAnimator = ValueAnimator.ofInt(new int[] {
            boxParams.leftMargin, ViewUtils.dpToPx(5, getContext())
        });
        // The margin animator's listener also sizes the icon; it gets the starting left edge and
        // the icon's measured width to work out how far the margin has moved.
        marginAnimator.addUpdateListener(new WidthAnimListener(this, boxLeft, iconWidth));
        ValueAnimator cancelAnimator = ValueAnimator.ofInt(new int[] {
            ((LayoutParams)cancelButton.getLayoutParams()).rightMargin, 0
        });
        cancelAnimator.addUpdateListener(new RightMarginAnimatorListener(this));
        cancelAnimator.addListener(new FocusAnimatorListener(this));
        cancelAnimator.setDuration(150L);
        marginAnimator.setDuration(150L);
        // Both animators run for 150 ms and start together, so the cancel button and the panel
        // move in step.
        cancelAnimator.start();
        marginAnimator.start();
    }

    /**
     * Asks SuggestionFactory for the named engine and lets it turn the query into a search URL.
     */
    private String getSearchUrl(String engine, String query)
    {
        return SuggestionFactory.getEngine(getContext(), engine).getSearchUrl(query);
    }

    private void submitUrl(String input)
    {
        String url;
        // Input that is not a URL goes through the configured search engine
        if(UrlUtils.isSearchQuery(input))
            url = getSearchUrl(BrowserSettings.getInstance().getSearchEngine(), input);
        else
            url = input;
        actionListener.handleAction(65732645, url);
        postDelayed(new OwnerCallbackRunnable(this), 300L);
    }

    @Override
    public void onSuggestionSelected(String url, int position, String title)
    {
        // A chosen suggestion is submitted like typed input, so a non-URL suggestion also goes
        // through the search engine.
        submitUrl(url);
    }

    @Override
    public void onSuggestionFill(String url)
    {
        // Filling only rewrites the field; afterTextChanged then filters the suggestions again for
        // the new text.
        urlInput.setText(url);
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        boolean searchQuery = true;
        // Trimmed, so whitespace-only input counts as empty and hides the clear button.
        String text = editable.toString().trim();
        if(TextUtils.isEmpty(text))
        {
            ViewUtils.setVisibility(clearButton, INVISIBLE);
        } else
        {
            ViewUtils.setVisibility(clearButton, VISIBLE);
            // Empty input keeps searchQuery true, so the search icon shows just as it does for a
            // search query.
            searchQuery = UrlUtils.isSearchQuery(text);
        }
        if(searchQuery)
        {
            ViewUtils.setVisibility(searchIcon, VISIBLE);
            ViewUtils.setVisibility(urlIcon, GONE);
        } else
        {
            ViewUtils.setVisibility(searchIcon, GONE);
            ViewUtils.setVisibility(urlIcon, VISIBLE);
        }
        // Suggestions are filtered with the trimmed text, so leading and trailing spaces never
        // reach the filter.
        suggestionAdapter.getFilter().filter(text);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void bind(Tab tab, ToolbarView toolbar, HeaderPopupHost popupHost)
    {
        String url = tab.getState().getUrl();
        // A blank page opens the editor with an empty field, matching how the toolbar shows it.
        if("about:blank".equals(url))
            url = "";
        urlInput.setText(url);
        // The text is set before the animation, and setText runs afterTextChanged, so the icons
        // and suggestions already match the URL when the panel slides in.
        animateIn(toolbar);
        popupHost.setHeaderPopup(this);
    }

    final void close()
    {
        ViewGroup parent = (ViewGroup)getParent();
        if(parent != null)
        {
            parent.removeView(this);
            // The keyboard task is posted on the parent because this view has just been detached,
            // and a detached view holds its posted runnables until it is attached again.
            parent.postDelayed(new DismissKeyboardRunnable(this, parent), 100L);
        }
    }

    @Override
    public void onBackPressed()
    {
        close();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // The root area closes the panel even when no handler is set; delete and cancel need one.
        if(id == R.id.root)
            close();
        else
        if(actionListener != null)
        {
            switch(id)
            {
            default:
                break;

            case R.id.delete: 
                // Clearing the field runs afterTextChanged with empty text, which hides the clear
                // button and shows the search icon.
                urlInput.setText(null);
                break;

            case R.id.cancel: 
                close();
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        boolean handled = false;
        switch(actionId)
        {
        default:
            break;

        // Other actions return false and fall through to default handling.
        case EditorInfo.IME_ACTION_GO:
            submitUrl(textView.getText().toString());
            handled = true;
            break;
        }
        return handled;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
