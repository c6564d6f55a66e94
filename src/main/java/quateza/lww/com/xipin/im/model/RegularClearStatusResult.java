package quateza.lww.com.xipin.im.model;

/**
 * Regular clearing of a group's history; each choice's value is its interval in hours (0 = off).
 */
public class RegularClearStatusResult {

    public enum ClearStatus {
        CLOSE(0), THIRTY_SIX_HOUR(36), THREE_DAYS(72), SEVEN_DAYS(168);

        private final int value;

        ClearStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
