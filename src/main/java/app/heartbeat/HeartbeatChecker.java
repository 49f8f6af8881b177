/*
 * Declares a check that takes a tag and answers with one of four results, each holding a fixed
 * integer from 0 to 3.
 */
package app.heartbeat;

public interface HeartbeatChecker {

    public enum CheckResult {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        /**
         * COMBINED's value 3 equals SDK's 1 OR GLOBAL's 2.
         */
        COMBINED(3);

        private final int value;

        CheckResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    CheckResult check(String tag);
}
