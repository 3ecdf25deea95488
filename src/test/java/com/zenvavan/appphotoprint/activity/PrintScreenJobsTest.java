/*
 * Exercises PreviewActivity, the print screen, through its views, its dialogs and the current
 * fragment's model. Most tests build the screen from AlbumGroupTest's print intent, or from
 * idIntent for the 2-inch ID tab. They pick photos through AlbumGroup, then use
 * AppTestSupport.waitUntil until the asynchronous layout has finished. The private helpers read
 * the photo list from the current PreviewFragment's presenter model and find grid cells by their
 * editor icon. They also tap styles and dialog buttons, and read where an ID sheet drew each copy
 * from Robolectric's bitmap description, which this class gets by running in legacy graphics mode.
 */
package com.zenvavan.appphotoprint.activity;

import static com.zenvavan.appphotoprint.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.PhotoStyleBean;
import com.zenvavan.appphotoprint.fragment.PreviewFragment;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.util.PageComputeUtil;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PicframePBean;
import com.zenvavan.editorsdk.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The print screen (PreviewActivity): its six sizes, the laid-out prints, editing one photo, styles and cut lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PrintScreenJobsTest {

    /**
     * The six size tabs, in the order that the name and print-size tables below follow; other
     * tests check every tab's enabled state through this array.
     */
    private static final int[] TABS = {R.id.btn_photo_3x5, R.id.btn_photo_4x6, R.id.btn_photo_5x7,
            R.id.btn_photo_6x8, R.id.btn_photo_8x10, R.id.btn_photo_id_photo_2inch};

    @Test
    public void printScreenSwitchesItsSixSizesAndLeavesOnlyAfterConfirming() {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, AlbumGroupTest.printIntent()).setup().get();
        // Heading text and print pixel size for each tab, at the same index as TABS; the ID tab's
        // 619 x 796 is the size of one copy, not of its sheet.
        String[] names = {"3 x 5 相片", "4 x 6 相片", "5 x 7 相片", "6 x 8 相片", "8 x 10 相片", "2吋 證件照"};
        int[][] printSizes = {{1060, 1500}, {1205, 1795}, {1500, 2102}, {1795, 2398}, {1918, 2400}, {619, 796}};
        // A tab counts as chosen when its text colour is the primary colour; after each click,
        // exactly the clicked tab must have it.
        int chosen = ContextCompat.getColor(preview, R.color.colorPrimary);
        for (int i = 0; i < TABS.length; i++) {
            preview.findViewById(TABS[i]).performClick();
            AppTestSupport.waitUntil(() -> true);
            assertEquals("請選擇您要沖印的 " + names[i], text(preview, R.id.text_photo_select));
            for (int tab : TABS) {
                assertEquals(tab == TABS[i], ((Button) preview.findViewById(tab)).getCurrentTextColor() == chosen);
            }
            preview.findViewById(R.id.btn_photo_select).performClick(); // the album checks resolution against this size
            // Each pick launch carries the current tab's pixel size and a limit of 200 photos.
            Intent album = shadowOf(preview).getNextStartedActivityForResult().intent;
            assertEquals(printSizes[i][0], album.getIntExtra("photo_w", 0));
            assertEquals(printSizes[i][1], album.getIntExtra("photo_h", 0));
            assertEquals(200, album.getIntExtra("photo_select_max", 0));
        }
        // After the loop the ID tab is the chosen one, and its sets hold eight photos each.
        assertEquals("相片沖洗組數(1組8張)", text(preview, R.id.text_single_quantity));

        // Back does not leave at once; it raises a confirmation first.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定要離開相片預覽嗎?", shadowOf(leave).getMessage().toString());
        click(leave, AlertDialog.BUTTON_NEGATIVE);           // keep editing
        assertFalse(preview.isFinishing());
        ((ViewGroup) preview.findViewById(R.id.text_preview_title).getParent()).getChildAt(0).performClick(); // title bar back
        // The title bar's first child acts as back too; confirming this time finishes the
        // activity.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void idPhotoTabLaysEachPickedPhotoOutAsASheetOfEight() throws IOException {
        // idIntent opens straight on the ID tab, so that tab's guide dialog is already showing
        // after setup.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, idIntent()).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the ID sample guide greets this tab
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_id_photo_2_inch_info));
        // Two picks give two sheets in the list, which also holds its header row.
        ListView sheets = pickIdPhotos(preview, 2);

        // The ID tab shows its sheets in a list, so the grid used for the other sizes is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.gridview_preview_photo).getVisibility());
        for (PhotoSelectBean photo : photos(preview)) {
            // The frame is a single 619 x 796 copy at the origin, while the thumbnail is the whole
            // sheet of eight copies.
            assertFrame(photo, 619, 796, 0, 0);
            Bitmap sheet = photo.getThumbBitmap();
            // The thumbnail keeps the 2692 x 1807 sheet shape, within 0.01.
            assertEquals(2692f / 1807, (float) sheet.getWidth() / sheet.getHeight(), 0.01f);
            // Eight recorded translations mean the copy was drawn eight times.
            assertEquals(8, placements(sheet).size());
        }
        // Child 1 is the first sheet after the header; each picked photo starts at quantity 1.
        assertEquals("1", ((TextView) sheets.getChildAt(1).findViewById(R.id.text_quantity)).getText().toString());
    }

    @Test
    public void editingOnePhotoSetsItsQuantityStyleAndTurnAndRemovesAnother() throws IOException {
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(AlbumGroupTest.printIntent(), 2, 64);
        ViewGroup grid = preview.findViewById(R.id.gridview_preview_photo);
        PhotoSelectBean first = photos(preview).get(0);
        // a square photo on a 4x6 print: upright, shown whole (the default style), centred top to bottom
        assertEquals(1205, first.getPhotoW());
        assertEquals(1795, first.getPhotoH());
        // The square photo scaled to the 1205 width gives a 1205 x 1205 frame, leaving (1795 -
        // 1205) / 2 = 295 above it.
        assertFrame(first, 1205, 1205, 0, 295);

        // Cells appear only after the asynchronous layout, so the test waits for both before
        // tapping.
        AppTestSupport.waitUntil(() -> cells(grid).size() == 2);
        // The editor icon of a cell opens the single-photo editor for that photo.
        cells(grid).get(0).findViewById(R.id.iv_editor).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_single_preview_photo).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_single_quantity).getVisibility());
        // Prints other than the ID tab hide the ID frame button.
        assertEquals(View.GONE, preview.findViewById(R.id.btn_single_id_photo_frame).getVisibility());
        // Two taps on add take the quantity from 1 to 3.
        preview.findViewById(R.id.btn_photo_quantity_add).performClick();
        preview.findViewById(R.id.btn_photo_quantity_add).performClick();
        preview.findViewById(R.id.btn_single_style).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_single_style).getVisibility());
        chooseStyle(preview.findViewById(R.id.hlv_style_list_single), 6); // 星星邊框
        // The rotate button and the rotate row are both tapped, and the saved photo is expected to
        // be turned once, to landscape.
        preview.findViewById(R.id.btn_single_rotate).performClick();
        preview.findViewById(R.id.ll_single_rotate).performClick();
        // Saving writes the quantity, style and turn into the photo bean and closes the editor.
        preview.findViewById(R.id.btn_single_preview_save).performClick();

        assertEquals(View.GONE, preview.findViewById(R.id.view_single_preview_photo).getVisibility());
        assertEquals(3, first.getQuantity());
        assertEquals(6, first.getPhotoStyleIndex());
        assertEquals("border_star.jpg", first.getBackgroundImg());
        assertEquals(1795, first.getPhotoW());                     // turned to landscape
        assertEquals(1205, first.getPhotoH());
        // The star border takes 130 from each side: 1795 - 260 = 1535 wide and 1205 - 260 = 945
        // high, starting at (130, 130).
        assertFrame(first, 1795 - 260, 1205 - 260, 130, 130);      // inside the star border
        // The style's border image is kept in the application-wide map under its file name.
        assertTrue(((GlobalVariableModel) preview.getApplication()).getBackgroundImgMap().containsKey("border_star.jpg"));
        // The cell's quantity label updates after the save, not during it, so the test waits for
        // it.
        AppTestSupport.waitUntil(() -> "3".equals(((TextView) cells(grid).get(0).findViewById(R.id.text_quantity)).getText().toString()));

        cells(grid).get(1).findViewById(R.id.iv_editor).performClick();
        // Removing asks for confirmation first; confirming drops the photo from the model list and
        // closes the editor.
        preview.findViewById(R.id.btn_single_remove).performClick();
        AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定不沖印這張照片嗎?", shadowOf(remove).getMessage().toString());
        click(remove, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, photos(preview).size());
        assertEquals(View.GONE, preview.findViewById(R.id.view_single_preview_photo).getVisibility());
    }

    @Test
    public void quantityStaysWithinOneTo999AndBackLeavesTheEditorUnsaved() throws IOException {
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(AlbumGroupTest.printIntent(), 1, 64);
        ViewGroup grid = preview.findViewById(R.id.gridview_preview_photo);
        AppTestSupport.waitUntil(() -> cells(grid).size() == 1);
        cells(grid).get(0).findViewById(R.id.iv_editor).performClick();
        TextView quantity = preview.findViewById(R.id.text_photo_quantity);
        // Minus at 1 leaves the quantity at 1, its lower bound.
        preview.findViewById(R.id.btn_photo_quantity_minus).performClick();
        assertEquals("1", quantity.getText().toString());
        // Setting the label to 999 directly reaches the upper bound; add then leaves it there.
        quantity.setText("999");
        preview.findViewById(R.id.btn_photo_quantity_add).performClick();
        assertEquals("999", quantity.getText().toString());

        String[][] typed = {{"0", "999"}, {"", "999"}, {"0075", "7"}}; // zero and blank are ignored; at most 3 digits
        for (String[] entry : typed) {
            // Tapping the quantity opens an input dialog. The label keeps the last accepted value,
            // so 999 survives the "0" and blank rows. "0075" is expected as 7, which is 007 read
            // as a number.
            quantity.performClick();
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) input.findViewById(R.id.edit_quantity)).setText(entry[0]);
            click(input, AlertDialog.BUTTON_POSITIVE);
            assertEquals(entry[1], quantity.getText().toString());
        }

        // Back inside the editor closes it without saving. The bean keeps quantity 1 although the
        // label showed 7, and the activity stays open.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, preview.findViewById(R.id.view_single_preview_photo).getVisibility());
        assertFalse(preview.isFinishing());
        assertEquals(1, photos(preview).get(0).getQuantity());
    }

    @Test
    public void idPhotoEditorOpensOnItsFrameGuideWithoutStyleOrTurn() throws IOException {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, idIntent()).setup().get();
        ListView sheets = pickIdPhotos(preview, 1);
        // Child 1 is the first sheet under the header; tapping its thumbnail opens the ID editor.
        sheets.getChildAt(1).findViewById(R.id.iv_thumb).performClick();
        View guide = preview.findViewById(R.id.iv_id_photo_2_inch_frame);
        // The ID editor opens on the frame guide and offers neither style nor rotation.
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_single_id_photo).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.btn_single_style).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.btn_single_rotate).getVisibility());
        // Switching to the quantity panel hides the guide; the frame button brings it back.
        preview.findViewById(R.id.btn_single_quantity).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        preview.findViewById(R.id.btn_single_id_photo_frame).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
    }

    @Test
    public void borderStyleGoesToEveryPhotoThenOnlyToTheSelectedOnes() throws IOException {
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(AlbumGroupTest.printIntent(), 3, 64);
        PreviewFragment sheet = (PreviewFragment) preview.getCurrentFragment();
        ViewGroup grid = preview.findViewById(R.id.gridview_preview_photo);
        // The tool popup belongs to the fragment; its content view is read after the FAB has
        // opened it.
        preview.findViewById(R.id.fab_tool).performClick();
        View tools = sheet.getPopupWindowTool().getContentView();
        // Ordinary prints offer the border tool but not the cut-line toggle.
        assertEquals(View.VISIBLE, tools.findViewById(R.id.view_preview_tool_border).getVisibility());
        assertEquals(View.GONE, tools.findViewById(R.id.view_preview_tool_id_photo_frame_line).getVisibility());

        applyBorder(preview, 2);                                     // 白邊框 for all
        for (PhotoSelectBean photo : photos(preview)) {
            assertEquals(2, photo.getPhotoStyleIndex());
            // The white border takes 70 from each side of the 1205 x 1795 print: 1065 x 1655 at
            // (70, 70).
            assertFrame(photo, 1205 - 140, 1795 - 140, 70, 70);
        }
        // The test waits for all three cells and the first thumbnail, so the selecting tap lands
        // on a laid-out grid.
        AppTestSupport.waitUntil(() -> cells(grid).size() == 3 && photos(preview).get(0).getThumbBitmap() != null);

        cells(grid).get(1).findViewById(R.id.iv_thumb).performClick(); // select the second photo only
        assertTrue(photos(preview).get(1).getSelect());
        // With a photo selected, the border goes only to that photo, and its selection is cleared
        // afterwards.
        applyBorder(preview, 3);                                     // 粉紅邊框 for the selected one
        assertEquals(2, photos(preview).get(0).getPhotoStyleIndex());
        assertEquals(3, photos(preview).get(1).getPhotoStyleIndex());
        // The pink border's colour is stored as a hex string.
        assertEquals("#ff8cdb", photos(preview).get(1).getBackgroundColor());
        assertFalse(photos(preview).get(1).getSelect());
        assertEquals(2, photos(preview).get(2).getPhotoStyleIndex());
        // The fragment model remembers the style that was applied last.
        assertEquals(3, sheet.getmPreviewFragmentPresenter().getmPreviewFragmentModel().getStyleIndex());

        preview.findViewById(R.id.fab_tool).performClick();          // confirming with no style chosen changes nothing
        tools.findViewById(R.id.btn_preview_tool_border).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        styles.findViewById(R.id.btn_style_set).performClick();
        // Set with no style picked closes the dialog without raising the confirmation, so the
        // latest dialog is still the style dialog.
        assertFalse(styles.isShowing());
        assertSame(styles, ShadowDialog.getLatestDialog());
    }

    @Test
    public void idCutLinesToggleOnEverySheetFromTheToolMenu() throws IOException {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, idIntent()).setup().get();
        pickIdPhotos(preview, 2);
        View tools = ((PreviewFragment) preview.getCurrentFragment()).getPopupWindowTool().getContentView();
        // ID sheets offer the cut-line toggle instead of the border tool.
        assertEquals(View.GONE, tools.findViewById(R.id.view_preview_tool_border).getVisibility());
        TextView label = tools.findViewById(R.id.text_preview_tool_id_photo_frame_line);
        ImageView icon = tools.findViewById(R.id.iv_id_photo_frame_line_icon);
        // Label and icon for each state, at the same index. The first pass turns the lines off and
        // switches to index 0; the second turns them back on and switches to index 1.
        String[] labels = {"裁切線框", "無裁切線"};
        int[] icons = {R.drawable.frame_line_icon, R.drawable.frame_line_icon2};
        for (int i = 0; i < 2; i++) {
            assertEquals(labels[1 - i], label.getText().toString()); // offers the other state
            // The thumbnail held before the toggle proves that the sheet bitmap is replaced, not
            // reused.
            Bitmap before = photos(preview).get(0).getThumbBitmap();
            preview.findViewById(R.id.fab_tool).performClick();
            tools.findViewById(R.id.btn_preview_tool_id_photo_frame_line).performClick();
            for (PhotoSelectBean photo : photos(preview)) {
                assertEquals(i == 1, photo.isDisplayFrameLine());
            }
            assertEquals(labels[i], label.getText().toString());
            // The icon is compared by the drawable resource it was created from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            AppTestSupport.waitUntil(() -> photos(preview).get(0).getThumbBitmap() != null);
            assertNotSame(before, photos(preview).get(0).getThumbBitmap()); // the sheet is drawn again
        }
    }

    @Test
    public void addingPhotosFromTheToolMenuKeepsTheEditsAndLocksEverySizeWhileLayingOut() throws IOException {
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(AlbumGroupTest.printIntent(), 1, 64);
        PreviewFragment sheet = (PreviewFragment) preview.getCurrentFragment();
        ViewGroup grid = preview.findViewById(R.id.gridview_preview_photo);
        AppTestSupport.waitUntil(() -> cells(grid).size() == 1);
        cells(grid).get(0).findViewById(R.id.iv_editor).performClick();
        // The photo's quantity is raised to 2 and saved before more photos are asked for.
        preview.findViewById(R.id.btn_photo_quantity_add).performClick();
        preview.findViewById(R.id.btn_single_preview_save).performClick();

        preview.findViewById(R.id.fab_tool).performClick();
        // Add photo in the tool menu opens AlbumGroup for a result.
        sheet.getPopupWindowTool().getContentView().findViewById(R.id.btn_preview_tool_add_photo).performClick();
        Intent album = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(AlbumGroup.class.getName(), album.getComponent().getClassName());
        shadowOf(preview).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(album)); // nothing more picked
        // While the returned list is being laid out, every size tab is disabled and the loading
        // view shows.
        for (int tab : TABS) {
            assertFalse(preview.findViewById(tab).isEnabled());
        }
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_loading).getVisibility());

        // Once the layout is done, the earlier photo keeps its quantity of 2 and the tabs are
        // enabled again.
        AppTestSupport.waitUntil(() -> photos(preview).size() == 1);
        assertEquals(2, photos(preview).get(0).getQuantity());
        for (int tab : TABS) {
            assertTrue(preview.findViewById(tab).isEnabled());
        }
    }

    @Test
    public void albumFinishedWithNothingPickedShowsThePickButtonWithEverySizeUnlocked() {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, AlbumGroupTest.printIntent()).setup().get();
        preview.findViewById(R.id.btn_photo_select).performClick();
        Intent album = shadowOf(preview).getNextStartedActivityForResult().intent;
        // The album's own extras come back unchanged, as though it finished with nothing picked.
        shadowOf(preview).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(album)); // its empty list back
        // The loading view going away marks the end of handling the empty result.
        AppTestSupport.waitUntil(() -> preview.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        // With no photos, the pick prompt shows again.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_photo_select).getVisibility());
        for (int tab : TABS) {
            assertTrue(preview.findViewById(tab).isEnabled());
        }
    }

    @Test
    public void frameFollowsTheStyleAndIdSheetsCentreTwoRowsOfFour() {
        // Frames are computed for a 600 x 400 print, using the screen model's own style list.
        ArrayList<PhotoStyleBean> styles = new PreviewFragmentModel().getStyleList();
        Size page = new Size(600, 400);
        // Style 0 fills the print whatever the shape of the photo.
        assertFrame(PageComputeUtil.getPicframeSize(page, new Size(3000, 4000), styles.get(0)), 600, 400, 0, 0);   // fills the print
        // Style 1 fits the whole photo: 3000 x 4000 scaled to height 400 is 300 wide, centred at
        // (600 - 300) / 2 = 150.
        assertFrame(PageComputeUtil.getPicframeSize(page, new Size(3000, 4000), styles.get(1)), 300, 400, 150, 0); // whole photo
        // A 3000 x 1000 photo fits by width instead: 600 x 200, centred at (400 - 200) / 2 = 100.
        assertFrame(PageComputeUtil.getPicframeSize(page, new Size(3000, 1000), styles.get(1)), 600, 200, 0, 100);
        // A 60 x 40 photo already has the print's 3:2 shape, so it is scaled up to fill it.
        assertFrame(PageComputeUtil.getPicframeSize(page, new Size(60, 40), styles.get(1)), 600, 400, 0, 0);
        // Style 4 insets 70 on each side: 600 - 140 = 460 and 400 - 140 = 260.
        assertFrame(PageComputeUtil.getPicframeSize(page, new Size(60, 40), styles.get(4)), 460, 260, 70, 70);     // inside the border

        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        Bitmap sheet = BitmapUtil.getIDPhoto2InchBitmap(new Size(2692, 1807), new Size(619, 796), photo, 0, 1f, new PointF(0, 0), true);
        // The sheet keeps the size it was asked for, not the size of the photo.
        assertEquals(2692, sheet.getWidth());
        assertEquals(1807, sheet.getHeight());
        ArrayList<String> expected = new ArrayList<>();
        // Two rows of four, centred. Across, 4 x 619 = 2476 of 2692 leaves 216, so x starts at 108
        // and steps by 619. Down, 2 x 796 = 1592 of 1807 leaves 215, so y starts at 107 and then
        // 903.
        for (int y : new int[]{107, 903}) {
            for (int x : new int[]{108, 727, 1346, 1965}) {
                expected.add(x + "," + y);
            }
        }
        assertEquals(expected, placements(sheet));
        // A null photo yields no sheet at all.
        assertNull(BitmapUtil.getIDPhoto2InchBitmap(new Size(2692, 1807), new Size(619, 796), null, 0, 1f, new PointF(0, 0), true));
    }

    private static Intent idIntent() {
        // page_default selects the 2-inch ID tab, and photo_max_count allows up to 200 photos.
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("page_default", "IDPhoto2inch_App").putExtra("photo_max_count", 200);
    }

    /** Picks count photos in the album the ID tab opens and waits for their sheets (the list's header comes first). */
    private static ListView pickIdPhotos(PreviewActivity preview, int count) throws IOException {
        // The album is driven as a user would drive it: open, pick, finish, and hand its result
        // intent back to the print screen.
        preview.findViewById(R.id.btn_photo_select).performClick();
        Intent albumIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        AlbumGroup album = AlbumGroupTest.pickFromGallery(albumIntent, count, 64);
        album.findViewById(R.id.btn_album_finish).performClick();
        shadowOf(preview).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        ListView sheets = preview.findViewById(R.id.listview_preview_photo);
        // Waits for the header plus count rows and for the last sheet's thumbnail, so every sheet
        // is drawn before the caller checks it.
        AppTestSupport.waitUntil(() -> sheets.getChildCount() == count + 1 && photos(preview).get(count - 1).getThumbBitmap() != null);
        return sheets;
    }

    private static ArrayList<PhotoSelectBean> photos(PreviewActivity preview) {
        // Read afresh on each call from the current fragment, so it reflects the model after each
        // action.
        return ((PreviewFragment) preview.getCurrentFragment()).getmPreviewFragmentPresenter().getmPreviewFragmentModel().getPhotoSelectList();
    }

    /** The photo cells of the grid on screen, in order (the header's row has none). */
    private static ArrayList<View> cells(ViewGroup grid) {
        ArrayList<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows without an editor icon, such as the header row, are skipped.
            if (grid.getChildAt(i).findViewById(R.id.iv_editor) != null) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    /** Taps style row index of a style list, as the user does. */
    private static void chooseStyle(AdapterView<?> list, int index) {
        // The row view comes from the adapter, so the click reaches the list's item listener with
        // the position and the id both equal to index.
        View row = list.getAdapter().getView(index, null, list);
        list.performItemClick(row, index, index);
    }

    /** FAB, border tool, a style, set, and apply in the confirmation. */
    private static void applyBorder(PreviewActivity preview, int style) {
        PreviewFragment sheet = (PreviewFragment) preview.getCurrentFragment();
        preview.findViewById(R.id.fab_tool).performClick();
        sheet.getPopupWindowTool().getContentView().findViewById(R.id.btn_preview_tool_border).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        chooseStyle(styles.findViewById(R.id.hlv_style_list), style);
        styles.findViewById(R.id.btn_style_set).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Applying a border asks first, because it replaces every style already set on the photos.
        assertEquals("重新套用邊框樣式將會清除所有已設定的樣式，確定重新設定？", shadowOf(confirm).getMessage().toString());
        click(confirm, AlertDialog.BUTTON_POSITIVE);
    }

    /** Where each copy was drawn on a sheet ("x,y"), read off the drawing record of the bitmap. */
    private static ArrayList<String> placements(Bitmap sheet) {
        ArrayList<String> at = new ArrayList<>();
        // Legacy graphics mode records each draw's transform in the bitmap description; each
        // translate pair is the top-left corner of one copy.
        Matcher m = Pattern.compile("post=\\[translate (-?[\\d.]+) (-?[\\d.]+)\\]").matcher(shadowOf(sheet).getDescription());
        while (m.find()) {
            // Coordinates are rounded to whole pixels, so 107.5 would compare as 108.
            at.add(Math.round(Float.parseFloat(m.group(1))) + "," + Math.round(Float.parseFloat(m.group(2))));
        }
        return at;
    }

    private static void assertFrame(PhotoSelectBean photo, int w, int h, int x, int y) {
        assertFrame(photo.getmPicframePBean(), w, h, x, y);
    }

    private static void assertFrame(PicframePBean frame, int w, int h, int x, int y) {
        // Size and PointF compare by value, so the frame must match the width, height and offset
        // exactly.
        assertEquals(new Size(w, h), frame.getFrameSize());
        assertEquals(new PointF(x, y), frame.getFramePoint());
    }

    private static void click(AlertDialog dialog, int button) {
        // Clicks the dialog's own button, so the handler attached to that button runs.
        dialog.getButton(button).performClick();
        AppTestSupport.waitUntil(() -> true);
    }
}
