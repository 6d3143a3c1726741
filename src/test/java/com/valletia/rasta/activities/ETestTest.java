/*
 * Drives the e-test screen through Robolectric and checks the result dialog that scoring opens.
 * The helper answer reads the activity's private question list and compares each question's answer
 * with the sign number shown on each option image. It taps a matching option or a non-matching
 * one, so a chosen number of answers are right. Every tap goes through tap, which moves the clock
 * on first, and the dialog is picked out of the dialogs Robolectric records as shown. Seven right
 * answers must pass with 70 of 100, and six must fail with 60.
 */
package com.valletia.rasta.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.dialog.TestResultDialog;
import com.valletia.rasta.model.TestInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ETestTest {

    /**
     * Runs before every test, in this order: the server is started, then sign-in, then the
     * location.
     */
    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    static void tap(View v) {
        // Moves the shadow clock 300 ms forward before each click, so no two taps share a clock
        // time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        v.performClick();
    }

    /** The sign number an option image shows. */
    static String sign(ImageView image) {
        // Robolectric records the resource a drawable was created from. Its entry name without
        // "sign_" is the value compared with the answer, so an entry "sign_12" gives "12".
        int res = shadowOf(image.getDrawable()).getCreatedFromResId();
        return image.getResources().getResourceEntryName(res).replace("sign_", "");
    }

    /** Answers every question, the first {@code right} of them correctly, and submits. */
    static TestResultDialog answer(ETestActivity test, int right) {
        // Read by reflection from the activity's private field; the loop below assumes it holds at
        // least ten questions.
        List<TestInfo> questions = ReflectionHelpers.getField(test, "selectedTest");
        int[] options = {R.id.imgOption1, R.id.imgOption2, R.id.imgOption3};
        for (int q = 0; q < 10; q++) {
            String ans = questions.get(q).getAns().trim();
            for (int id : options) {
                // Taps the first option whose match with the answer equals whether this question
                // is among the first right ones. With right = 7, questions 0 to 6 get a matching
                // option and 7 to 9 the first non-matching one. If no option fits, nothing is
                // tapped.
                if (sign(test.findViewById(id)).equals(ans) == q < right) {
                    tap(test.findViewById(id));
                    break;
                }
            }
            // Next is tapped after questions 0 to 8 only, so the result button is tapped on the
            // tenth question.
            if (q < 9)
                tap(test.findViewById(R.id.btnNextOption));
        }
        tap(test.findViewById(R.id.btnResult));
        // Returns the first TestResultDialog among all dialogs shown so far, or null if the result
        // tap opened none.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof TestResultDialog) return (TestResultDialog) d;
        return null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void allAnsweredTestIsScoredListsWrongAnswersAndPostsTheResult() {
        TestsActivity menu = Robolectric.buildActivity(TestsActivity.class, AdvisoriesTest.fromTile(R.id.LL5)).setup().get();
        menu.findViewById(R.id.btnTestYourself).performClick();
        ETestActivity test = Robolectric.buildActivity(ETestActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        // an unanswered question stops the scoring
        tap(test.findViewById(R.id.imgOption2));
        // Only the first question gets an option; the other nine are skipped with Next, so the
        // result tap must toast the select message.
        for (int q = 1; q < 10; q++) tap(test.findViewById(R.id.btnNextOption));
        tap(test.findViewById(R.id.btnResult));
        assertEquals(test.getString(R.string.e_test_select), ShadowToast.getTextOfLatestToast());
        // Nine Back taps return to the first question, where answer starts.
        for (int q = 1; q < 10; q++) tap(test.findViewById(R.id.btnBackOption));

        // Clears recorded toasts, so the null check after scoring shows that a complete test
        // raises no toast.
        ShadowToast.reset();
        TestResultDialog result = answer(test, 7);
        BookingTest.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Pass", text(result, R.id.txtStatus));
        // Ten questions at 10 marks each: seven right give 70 out of 100.
        assertEquals("70", text(result, R.id.txtObtainedMarks));
        assertEquals("100", text(result, R.id.txtTotalMarks));
        // three wrong answers between four dividers
        assertEquals(7, ((LinearLayout) result.findViewById(R.id.wrongAttDetails)).getChildCount());

        result.findViewById(R.id.btnClose).performClick();
        assertTrue(test.isFinishing());
    }

    @Test
    public void sixRightAnswersFail() {
        // Started with no intent, unlike the test above.
        ETestActivity test = Robolectric.buildActivity(ETestActivity.class).setup().get();
        TestResultDialog result = answer(test, 6);
        BookingTest.settle();
        // Together with the test above, this brackets the pass mark: 60 fails and 70 passes.
        assertEquals("Fail", text(result, R.id.txtStatus));
        assertEquals("60", text(result, R.id.txtObtainedMarks));
    }
}
