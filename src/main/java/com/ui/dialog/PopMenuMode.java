/*
 * Holds the data for one PopDialog row: display name, icon resource and flags, plus value, type,
 * number and an arbitrary obj for the caller's use.
 */
package com.ui.dialog;

import com.dorvonix.mode.BaseMode;
import com.ralrodex.yyg.R;

public class PopMenuMode extends BaseMode implements Comparable<PopMenuMode>{
    private static final long serialVersionUID = 1L;
    
    public Object obj;
    
    
    public int value;
    public int type;
    public int number;
    
    public String name = "name";
    public int iconresid = R.drawable.ic_launcher;
    public boolean ischoose = false;
    public boolean showicon = false;
    
    @Override
    public int compareTo(PopMenuMode another) {
        return 0;
    }
}
