// Stands in for Kotlin's thread(): runs block on a new started thread of the given name.
package C0;

import a2.a_2;

public final class o_2 {

    public static Thread I(String threadName, a_2 block) {
        Thread thread = new Thread(block::a, threadName);
        thread.start();
        return thread;
    }
}
