/*
 * Keeps navigation controllers in a linked list used as a stack: the last element is the current
 * screen and the one before it the previous screen. Lookups of a previous entry return null with
 * fewer than two elements, and cutTo takes out the entries between a target and the top for back
 * jumps.
 */
package com.samsung.android.core.navigation;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NavigatorStack extends LinkedList<BaseController> implements List<BaseController>, Deque<BaseController>
{
    public EViewType getCurrentType()
    {
        return isEmpty() ? null : getLast().getType();
    }

    public BaseController getCurrentController()
    {
        return isEmpty() ? null : getLast();
    }

    /**
     * With fewer than two entries null is returned; otherwise the second from the end, e.g. B for
     * A B C.
     */
    public EViewType getPreviousType()
    {
        return size() > 1 ? get(size() - 2).getType() : null;
    }

    public BaseController removePreviousController()
    {
        return size() > 1 ? remove(size() - 2) : null;
    }

    public BaseController getPreviousController()
    {
        return size()> 1 ? get(size() - 2) : null;
    }

    // Removes the controllers that lie between the one of the given type and the last one;
    // returns them, or null if no controller of that type is in the stack.
    public List<BaseController> cutTo(EViewType viewType)
    {
        List<BaseController> result = null;

        Iterator<BaseController> iterator = this.iterator();
        // startPos stays -1 until the first (oldest) controller of the type is found, then is
        // fixed at the index of the last element; pos counts original indices even after removals.
        int startPos = -1;
        int pos = 0;
        while (iterator.hasNext())
        {
            BaseController controller = iterator.next();
            // Example: for A B C D and type B, startPos becomes 3, C at pos 2 is removed and D at
            // pos 3 kept, so the result is [C] and the stack A B D; a match at the top yields an
            // empty list.
            if (startPos != -1 && pos < startPos)
            {
                iterator.remove();
                result.add(controller);
            }
            if (startPos == -1 && controller.getType() == viewType)
            {
                startPos = size() - 1;
                result = new LinkedList<>();
            }
            ++pos;
        }
        return result;
    }

    public void print(String TAG, String msg)
    {
        for (int i = size() - 1; i >= 0; i--) {
        }
    }

    /**
     * Types run from top to bottom, e.g. A B C gives "NavigatorStack C B A ".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(NavigatorStack.class.getSimpleName());
        sb.append(' ');
        for (int i = size() - 1; i >= 0; i--)
        {
            sb.append(this.get(i).getType());
            sb.append(' ');
        }
        return sb.toString();
    }
}
