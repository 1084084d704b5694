/*
 * Runs a two-player noughts-and-crosses game on a 3×3 grid of nine image cells. onCreate binds the
 * views into the buttons list, gives every cell the shared clicker listener and wires New Game to
 * reset the board. Each cell tap marks gameFieldState at that cell's index, calls isVictory, then
 * sets gameState to a win, a draw or the other side's turn and updates the title to match. Cell
 * index i means the same cell in gameFieldState, buttons and victoryCells.
 */
package com.dortavo.crossesandnulls;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    TextView tv_title;
    ImageView button0;
    ImageView button1;
    ImageView button2;
    ImageView button3;
    ImageView button4;
    ImageView button5;
    ImageView button6;
    ImageView button7;
    ImageView button8;
    Button buttonNewGame;
    /**
     * Values stored in gameFieldState, where 0 marks an empty cell; they equal CROSS_TURN and
     * NULL_TURN, so a cell holds the same number as the turn that filled it.
     */
    final static int PUT_CROSS = 1;
    final static int PUT_NULL = 2;
    /**
     * Values for gameState; DRAW shares the value 0 with an empty cell but is only assigned to
     * gameState.
     */
    final static int CROSS_TURN = 1;
    final static int NULL_TURN = 2;
    final static int CROSS_WIN = 3;
    final static int NULL_WIN = 4;
    final static int DRAW = 0;
    /**
     * Holds one of the turn or result constants. It starts at CROSS_TURN, so crosses move first, as
     * after New Game.
     */
    int gameState = CROSS_TURN;
    /**
     * Number of cell taps since the last New Game; reaching 9 with no line found means a draw.
     */
    int count = 0;
    /**
     * Board contents by cell index, read row by row: 0 to 2 top, 3 to 5 middle, 6 to 8 bottom, as
     * the line checks in isVictory show.
     */
    int[] gameFieldState = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The three cell indices of the completed line, written by isVictory only when it returns true
     * and read right after to recolour those cells.
     */
    int[] victoryCells = {0,0,0};
    /**
     * Cells in index order, so buttons.get(i) is the view for gameFieldState[i].
     */
    ArrayList<ImageView> buttons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_title = findViewById(R.id.tv_title);
        button0 = findViewById(R.id.button0);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);
        button7 = findViewById(R.id.button7);
        button8 = findViewById(R.id.button8);
        // The add order sets each cell's index and has to match the switch in clicker and the
        // lines in isVictory.
        buttons.add(button0);
        buttons.add(button1);
        buttons.add(button2);
        buttons.add(button3);
        buttons.add(button4);
        buttons.add(button5);
        buttons.add(button6);
        buttons.add(button7);
        buttons.add(button8);
        buttonNewGame = findViewById(R.id.button_new_game);

        // One listener serves all nine cells and tells them apart by view id.
        for(ImageView button:buttons){
            button.setOnClickListener(clicker);
        }
        buttonNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the turn, tap count, cell enablement, cell images including the green
                // win highlight, and board values; victoryCells needs no reset as isVictory
                // overwrites it before any read.
                gameState = CROSS_TURN;
                tv_title.setText(R.string.cross_turn);
                count = 0;
                for (ImageView button : buttons) {
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.empty_cell);
                }
                for (int i = 0; i < 9; i++) gameFieldState[i] = 0;
            }
        });
    }

    View.OnClickListener clicker = new View.OnClickListener() {
        public void onClick(View v) {
            int currentButtonNumber = 0;
            // Counted before the mark is placed, so on the ninth tap count is already 9 when the
            // draw check runs.
            count++;
            // Maps the tapped view's id to its cell index, e.g. R.id.button4 gives 4, the centre
            // cell.
            switch (v.getId()) {
                case R.id.button0:
                    currentButtonNumber = 0;
                    break;
                case R.id.button1:
                    currentButtonNumber = 1;
                    break;
                case R.id.button2:
                    currentButtonNumber = 2;
                    break;
                case R.id.button3:
                    currentButtonNumber = 3;
                    break;
                case R.id.button4:
                    currentButtonNumber = 4;
                    break;
                case R.id.button5:
                    currentButtonNumber = 5;
                    break;
                case R.id.button6:
                    currentButtonNumber = 6;
                    break;
                case R.id.button7:
                    currentButtonNumber = 7;
                    break;
                case R.id.button8:
                    currentButtonNumber = 8;
                    break;
            }
            // Only a turn state places a mark; once gameState is CROSS_WIN, NULL_WIN or DRAW, a
            // tap leaves the board and title unchanged.
            if (gameState == CROSS_TURN) {
                gameFieldState[currentButtonNumber] = PUT_CROSS;
                v.setBackgroundResource(R.drawable.cross_red);//рисуем крестик
                // Disabling the cell stops it being marked twice.
                v.setEnabled(false);
                // The win check comes before the draw check, so a line completed on the ninth tap
                // is reported as a win, not a draw.
                if (isVictory()){
                    gameState = CROSS_WIN;
                    tv_title.setText(R.string.cross_win);
                    //найдены победившие крестики. рисуем
                    for(int i=0; i<3; i++){
                        // Recolours the three winning cells from red to green using the indices
                        // isVictory just stored.
                        buttons.get(victoryCells[i]).setBackgroundResource(R.drawable.cross_green);
                    }
                }
                else
                if (count==9){
                    gameState = DRAW;
                    tv_title.setText((R.string.draw_game));
                }
                else {
                    gameState = NULL_TURN;
                    tv_title.setText(R.string.null_turn);
                }
            } else if(gameState == NULL_TURN){
                // Mirrors the cross branch with nought values, images and strings, handing the
                // turn back to crosses.
                gameFieldState[currentButtonNumber] = PUT_NULL;
                v.setBackgroundResource(R.drawable.null_red);//рисуем нолик
                v.setEnabled(false);
                if (isVictory()){
                    gameState = NULL_WIN;
                    tv_title.setText(R.string.null_win);
                    //найдены победившие нолики. рисуем
                    for(int i=0; i<3; i++){
                        buttons.get(victoryCells[i]).setBackgroundResource(R.drawable.null_green);
                    }
                }
                else
                if (count==9){
                    gameState = DRAW;
                    tv_title.setText((R.string.draw_game));
                }
                else {
                    gameState = CROSS_TURN;
                    tv_title.setText(R.string.cross_turn);
                }
            }
        }
    };
    /**
     * Runs the same eight line checks as isVictory but only answers whether a line exists, without
     * recording which cells form it.
     */
    boolean OLDisVictory(){
        if ((gameFieldState[0]!=0) && (gameFieldState[0] == gameFieldState[1]) && (gameFieldState[0] == gameFieldState[2])) return true;
        if ((gameFieldState[3]!=0) && (gameFieldState[3] == gameFieldState[4]) && (gameFieldState[3] == gameFieldState[5])) return true;
        if ((gameFieldState[6]!=0) && (gameFieldState[6] == gameFieldState[7]) && (gameFieldState[6] == gameFieldState[8])) return true;
        if ((gameFieldState[0]!=0) && (gameFieldState[0] == gameFieldState[3]) && (gameFieldState[0] == gameFieldState[6])) return true;
        if ((gameFieldState[1]!=0) && (gameFieldState[1] == gameFieldState[4]) && (gameFieldState[1] == gameFieldState[7])) return true;
        if ((gameFieldState[2]!=0) && (gameFieldState[2] == gameFieldState[5]) && (gameFieldState[2] == gameFieldState[8])) return true;
        if ((gameFieldState[0]!=0) && (gameFieldState[0] == gameFieldState[4]) && (gameFieldState[0] == gameFieldState[8])) return true;
        if ((gameFieldState[2]!=0) && (gameFieldState[2] == gameFieldState[4]) && (gameFieldState[2] == gameFieldState[6])) return true;
        return false;
    }
    /**
     * Checks the three rows, then the three columns, then the two diagonals, returning at the
     * first line whose cells hold one nonzero value and storing its indices in victoryCells; if
     * one move completes two lines, only the first in this order is highlighted.
     */
    boolean isVictory() {
        // The nonzero test keeps an empty line, whose cells all hold 0, from counting as a win;
        // crosses at 0, 1 and 2 give 1 == 1 == 1 and victoryCells {0, 1, 2}.
        if ((gameFieldState[0]!=0) && (gameFieldState[0] == gameFieldState[1]) && (gameFieldState[0] == gameFieldState[2])){
            victoryCells[0] = 0;
            victoryCells[1] = 1;
            victoryCells[2] = 2;
            return true;
        }
        if ((gameFieldState[3]!=0) && (gameFieldState[3] == gameFieldState[4]) && (gameFieldState[3] == gameFieldState[5])){
            victoryCells[0] = 3;
            victoryCells[1] = 4;
            victoryCells[2] = 5;
            return true;
        }
        if ((gameFieldState[6]!=0) && (gameFieldState[6] == gameFieldState[7]) && (gameFieldState[6] == gameFieldState[8])){
            victoryCells[0] = 6;
            victoryCells[1] = 7;
            victoryCells[2] = 8;
            return true;
        }
        if ((gameFieldState[0]!=0) && (gameFieldState[0] == gameFieldState[3]) && (gameFieldState[0] == gameFieldState[6])){
            victoryCells[0] = 0;
            victoryCells[1] = 3;
            victoryCells[2] = 6;
            return true;
        }
        if ((gameFieldState[1]!=0) && (gameFieldState[1] == gameFieldState[4]) && (gameFieldState[1] == gameFieldState[7])){
            victoryCells[0] = 1;
            victoryCells[1] = 4;
            victoryCells[2] = 7;
            return true;
        }
        if ((gameFieldState[2]!=0) && (gameFieldState[2] == gameFieldState[5]) && (gameFieldState[2] == gameFieldState[8])){
            victoryCells[0] = 2;
            victoryCells[1] = 5;
            victoryCells[2] = 8;
            return true;
        }
        if ((gameFieldState[0]!=0) && (gameFieldState[0] == gameFieldState[4]) && (gameFieldState[0] == gameFieldState[8])){
            victoryCells[0] = 0;
            victoryCells[1] = 4;
            victoryCells[2] = 8;
            return true;
        }
        if ((gameFieldState[2]!=0) && (gameFieldState[2] == gameFieldState[4]) && (gameFieldState[2] == gameFieldState[6])){
            victoryCells[0] = 2;
            victoryCells[1] = 4;
            victoryCells[2] = 6;
            return true;
        }
        // No line found; victoryCells keeps whatever the last win stored.
        return false;
    }
}
