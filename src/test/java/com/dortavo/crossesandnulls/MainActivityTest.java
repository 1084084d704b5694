/*
 * Tests the game activity under Robolectric. Each test builds a fresh activity, plays moves as
 * finger taps on cells 0 to 8 (row by row, crosses first), and then checks the title text and the
 * drawable resource each cell's background was loaded from. The last test skips the screen: it
 * writes gameFieldState directly and checks what isVictory returns and what it leaves in
 * victoryCells.
 */
package com.dortavo.crossesandnulls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through its start-up lifecycle. A new instance for every test
        // keeps board state from leaking between tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void play(int... cells) {
        // Goes through Play.tap rather than performClick, so a disabled cell ignores the tap just
        // as it would on a device.
        for (int cell : cells) Play.tap(activity, activity.buttons.get(cell));
    }

    private void assertTitle(int string) {
        assertEquals(activity.getString(string), activity.tv_title.getText().toString());
    }

    private void assertCells(int drawable, int... cells) {
        for (int cell : cells) {
            ImageView button = activity.buttons.get(cell);
            // getCreatedFromResId reports which drawable resource the background came from. The
            // message names the failing cell.
            assertEquals("cell " + cell, drawable, shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void startsWithCrossTurnAndAnEmptyBoard() {
        assertTitle(R.string.cross_turn);
        assertCells(R.drawable.empty_cell, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        assertFalse(activity.buttonNewGame.getText().toString().isEmpty());
    }

    @Test
    public void moveMarksTheCellAndHandsTheTurnOver() {
        play(4);
        assertCells(R.drawable.cross_red, 4);
        assertFalse(activity.buttons.get(4).isEnabled());
        assertTitle(R.string.null_turn);
        // Tapping the occupied cell again must leave the turn with nulls.
        play(4);
        assertTitle(R.string.null_turn);
        play(0);
        assertCells(R.drawable.null_red, 0);
        assertTitle(R.string.cross_turn);
    }

    @Test
    public void crossesWinOnARowAndFurtherTapsChangeNothing() {
        // Crosses take 0, 1 and 2 and nulls take 3 and 4, so the fifth move completes the top row.
        play(0, 3, 1, 4, 2);
        assertTitle(R.string.cross_win);
        assertCells(R.drawable.cross_green, 0, 1, 2);
        assertCells(R.drawable.null_red, 3, 4);
        // After a win the empty cell 8 must not take a mark.
        play(8);
        assertTitle(R.string.cross_win);
        assertCells(R.drawable.empty_cell, 8);
    }

    @Test
    public void nullsWinOnADiagonal() {
        // Crosses hold 0, 1 and 8, with no line, when the sixth move gives nulls 2, 4 and 6.
        play(0, 2, 1, 4, 8, 6);
        assertTitle(R.string.null_win);
        assertCells(R.drawable.null_green, 2, 4, 6);
    }

    @Test
    public void ninthMoveWithoutALineIsADraw() {
        // The final board has crosses on 0, 2, 3, 7 and 8 and nulls on 1, 4, 5 and 6, so no line
        // exists.
        play(0, 1, 2, 4, 3, 5, 7, 6, 8);
        assertTitle(R.string.draw_game);
    }

    @Test
    public void ninthMoveThatCompletesALineIsAWin() {
        // The last cross lands on 6 and completes column 0, 3, 6, so a full board must still
        // report a win.
        play(0, 1, 2, 4, 3, 5, 7, 8, 6);
        assertTitle(R.string.cross_win);
        assertCells(R.drawable.cross_green, 0, 3, 6);
    }

    @Test
    public void newGameEmptiesTheBoardAndCrossesMoveFirst() {
        play(0, 3, 1, 4, 2);
        Play.tap(activity, activity.buttonNewGame);
        assertTitle(R.string.cross_turn);
        assertCells(R.drawable.empty_cell, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        for (ImageView button : activity.buttons) assertTrue(button.isEnabled());
        play(3);
        assertCells(R.drawable.cross_red, 3);
    }

    @Test
    public void everyLineIsFoundAndOnlyLinesOfOneMark() {
        int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
        assertFalse(activity.isVictory());
        for (int[] line : lines) {
            // Starts each line from a fresh zeroed board so marks from the previous line do not
            // remain.
            activity.gameFieldState = new int[9];
            for (int cell : line) activity.gameFieldState[cell] = MainActivity.PUT_NULL;
            assertTrue(activity.isVictory());
            assertArrayEquals(line, activity.victoryCells);
            // A cross in the middle breaks the line, so a line of mixed marks must not count as a
            // win.
            activity.gameFieldState[line[1]] = MainActivity.PUT_CROSS;
            assertFalse(activity.isVictory());
        }
    }
}
