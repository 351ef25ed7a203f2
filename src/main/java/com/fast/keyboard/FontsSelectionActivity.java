/*
 * Shows a two-column grid of keyboard font previews, where the user applies a font or resets to
 * the default. The grid is rebuilt from scratch by setRecyclerView whenever the default font is
 * restored. A null entry every fifth slot is matched by a span lookup that stretches that slot
 * across both columns. Item taps are reported through a callback registered on the application
 * object, which opens the enable dialog while this keyboard is not the selected input method.
 */
package com.fast.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.adapter.FontsSelectionAdapter;
import com.fast.keyboard.listener.OnItemRecyclerViewClick;
import com.fast.keyboard.model.Fonts;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.CustomEnableDialogClass;
import com.fast.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

public class FontsSelectionActivity extends AppCompatActivity {

    private RecyclerView recyclerView = null;
    ArrayList<Fonts> list;
    private int keyboardCount = -1;
    private boolean checkTheme = false;
    public static boolean checkFonts;
    private ImageView showHideImage;
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        setContentView(R.layout.activity_fonts);
        showHideImage = findViewById(R.id.showHideKeyboard);
        // If the cast or the registration throws, the error is swallowed and the screen still
        // loads without the tap callback.
        try {
            app = (MyApplication)getApplicationContext();
            app.setOnItemRecyclerViewClick(new OnItemRecyclerViewClick() {
                @Override
                public void onItemClick(int position) {

                    // The dialog appears only when Constants reports the keyboard is not selected;
                    // when it is selected, the tap does nothing here.
                    if (!Constants.isKeyboardSelected(FontsSelectionActivity.this)) {
                        CustomEnableDialogClass cdd = new CustomEnableDialogClass(FontsSelectionActivity.this);
                        cdd.show();

                    }
                }
            });
        } catch (Exception ignored) {

        }
        findViewById(R.id.back_btn_settings).setOnClickListener(view -> onBackPressed());
        recyclerView = findViewById(R.id.rvFonts);
        setRecyclerView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    private void setRecyclerView() {
        FontsSelectionAdapter adapter;
        GridLayoutManager mGridLayout;
        // Clearing first lets fontsDefaultClick call this again without duplicating the nine
        // fonts.
        list.clear();
        loadFonts();

        // every fifth slot is a null placeholder spanning the full row
        for (int i = 0; i<= list.size(); i++) {
            // Worked trace with nine fonts: i=4 inserts a null at index 4 (size 10), and i=9
            // inserts another at index 9 (size 11). The loop then stops at i=12, leaving nulls at
            // positions 4 and 9. Because the bound reads the growing size, an insert can also land
            // at the very end of the list.
            if ((i + 1) % 5 == 0 && i+1 != 1) {
                list.add(i, null);

            }
        }

        adapter = new FontsSelectionAdapter(this, list);

        mGridLayout = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mGridLayout);
        recyclerView.setAdapter(adapter);
        mGridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
            // Uses the same (position + 1) % 5 rule as the insertion loop, so positions 4 and 9
            // take both columns. Every other position takes one column.
            if ((position + 1) % 5 == 0 && position+1 != 1) {
                return mGridLayout.getSpanCount();
            } else {
                return 1;
            }
            }
        });

    }

    public ArrayList<Fonts> loadFonts() {
        // The default entry has an empty path; resetting the font stores null under FONT_PATH
        // instead.
        list.add(new Fonts("Default", R.drawable.ic_default_font, ""));
        list.add(new Fonts("Font 1", R.drawable.adlinnaka_preview, "adlinnaka.ttf"));
        list.add(new Fonts("Font 2", R.drawable.chameron_preview, "chameron.ttf"));
        list.add(new Fonts("Font 3", R.drawable.contserrat_preview, "contserrat.ttf"));
        list.add(new Fonts("Font 4", R.drawable.darkgosht_preview, "darkgosht.ttf"));
        list.add(new Fonts("Font 5", R.drawable.inkfree_preview, "inkfree.ttf"));
        list.add(new Fonts("Font 6", R.drawable.king_preview, "king.ttf"));
        list.add(new Fonts("Font 7", R.drawable.morpheus_preview, "morpheus.ttf"));
        list.add(new Fonts("Font 8", R.drawable.qallos_preview, "qallos.ttf"));

        return list;
    }

    public void fontsDefaultClick(View view) {
        // Clears the stored font path and then tells the application to refresh the keyboard.
        // Rebuilding the grid afterwards gives it a new adapter.
        PreferenceUtils.getInstance(this).setValue(Constants.FONT_PATH, null);
        app.onUpdateKeyboardFonts();
        Toast.makeText(app, getString(R.string.default_font_applied), Toast.LENGTH_SHORT).show();
        setRecyclerView();
    }


    @Override
    public void finish() {
        super.finish();
    }

    public void openHideKeyboard(View view) {
        // The counter starts at -1, so the first tap makes it 0 and takes the even branch. From
        // then on, taps alternate between branches. The counter does not track the keyboard's real
        // visibility.
        keyboardCount++;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if(keyboardCount % 2 == 0) {
                showHideImage.setImageResource(R.drawable.ic_hide);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                showHideImage.setImageResource(R.drawable.ic_show);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }
}
