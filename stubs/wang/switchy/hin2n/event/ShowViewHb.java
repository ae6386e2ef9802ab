/* Stand-in for the hin2n module's EventBus event that asks the main screen to float a number (a like count). */
package wang.switchy.hin2n.event;

public class ShowViewHb {
    private final int number;

    public ShowViewHb(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
