/*
 * RecyclerView row holder for an agent answer that finds the answer text view once, at
 * construction, and keeps the adapter that created it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.R;

public final class AnswerViewHolder extends RecyclerView.ViewHolder {
 public final AgentAdapter adapter;
 public final TextView answerText;
 public AnswerViewHolder(AgentAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    View answerView = itemView.findViewById(R.id.agent_answer_text);
    // getClass() throws a NullPointerException if findViewById returned null, so a layout missing
    // the answer view fails here rather than later.
    answerView.getClass();
    this.answerText = (TextView)answerView;
 }
}
