package edu.selnotro.infoplus.taskcenter.frag;

public class DoingFrag extends ProcessFrag {
    public DoingFrag() {
        setDoing(true);
    }
}
