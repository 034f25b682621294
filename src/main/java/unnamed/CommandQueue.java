/*
 * Holds an ordered list of text commands (type 0) and file commands (type 1) for a task of type 2,
 * and hands them out one at a time through next. onStart runs the base start only on its first
 * call.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommandQueue extends TaskBase{
    public List<CommandItem> items = new ArrayList<>();
    /**
     * Starts at -1 so the first next() returns item 0.
     */
    public int index = -1;
    public AtomicBoolean started = new AtomicBoolean(false);
    public CommandQueue(short ownerId) {
        this(ownerId, null);
    }

    public CommandQueue(short ownerId, TaskCallback taskCallback) {
        setType(2);
        id = generateId();
        this.ownerId = ownerId;
        setCallback(taskCallback);
    }

    /**
     * Type 1 marks a file; empty text is skipped.
     */
    public void addFile(String data){
        if(!TextUtils.isEmpty(data)) {
            items.add(new CommandItem(1, data));
        }
    }

    /**
     * Type 0 marks a text; empty text is skipped.
     */
    public void addText(String data){
        if(!TextUtils.isEmpty(data)) {
            items.add(new CommandItem(0, data));
        }
    }

    @Override
    public void onStart() {
        // Later calls return at once without starting the base task again.
        if(started.get()){
            return;
        }
        started.set(true);
        super.onStart();
    }

    public CommandItem next(){
        // The index grows on every call, even past the end, so once the list is used up each call
        // returns null.
        synchronized (items){
            index++;
            if(items.size() > index)
                return items.get(index);
        }
        return null;
    }

    public static class CommandItem {

        public int type;

        public String text;

        public CommandItem(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }
}
