/*
 * Groups three ReliefBig entries named big, small and other. Each is null until its setter runs,
 * and nothing here relates them to one another or checks that they differ.
 */
package com.zallalio.fbagame.model;

public class ReliefBean  {
    private ReliefBig big;
    private ReliefBig small;
    private ReliefBig other;

    public ReliefBig getBig() {
        return big;
    }

    public ReliefBig getOther() {
        return other;
    }

    public ReliefBig getSmall() {
        return small;
    }

    public void setBig(ReliefBig big) {
        this.big = big;
    }

    public void setOther(ReliefBig other) {
        this.other = other;
    }

    public void setSmall(ReliefBig small) {
        this.small = small;
    }
}
