// Stand-in for the C++ game's side of the JNI bridge: what the game would receive through the
// native methods of ToolNative and AliOSSApi is recorded here, in order, and printed. The record
// lives as long as the JVM: a test clears it before the calls it looks at.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameCalls {

    /** One native call as the game received it. */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(name).append('(');
            for (int i = 0; i < args.length; i++) {
                Object a = args[i];
                sb.append(i == 0 ? "" : ", ").append(a instanceof byte[] ? ((byte[]) a).length + " bytes"
                        : a instanceof Object[] ? Arrays.toString((Object[]) a) : String.valueOf(a));
            }
            return sb.append(')').toString();
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    static synchronized void record(String name, Object... args) {
        Call call = new Call(name, args);
        calls.add(call);
        System.out.println("[game] " + call);
    }

    public static synchronized List<Call> all() {
        return new ArrayList<>(calls);
    }

    /** The calls of that name, oldest first. */
    public static synchronized List<Call> named(String name) {
        List<Call> found = new ArrayList<>();
        for (Call c : calls) {
            if (c.name.equals(name)) {
                found.add(c);
            }
        }
        return found;
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
