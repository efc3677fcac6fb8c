/*
 * Renders the agent conversation as a RecyclerView list with two row types. StepResult cards use
 * the answer layout; every other card uses the card layout, with a title, an optional detail and
 * up to three action buttons. submit swaps the whole list, and each bind resets the recycled row
 * before filling it according to the card's type. Taps are not acted on here: the three callbacks
 * given to the constructor receive the card's id and the chosen action.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The agent thread: the open conversation's cards, answers in their own row. Cards change in
 * place while a run streams, so each refresh rebinds every row.
 */
public final class AgentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Called with a process card's id when it is tapped (pin or unpin it).
    public final Function1 callback;
    // Called with a confirmation's id and whether it was allowed (AgentActionHandler 0).
    public final Function2 confirmAction;
    // Called with an error card's id and "retry", "settings" or "copy" (AgentActionHandler 1).
    public final Function2 errorAction;
    /**
     * submit copies the given cards into this list, so later changes to the caller's list are not
     * seen until the next submit.
     */
    public final ArrayList<Card> items = new ArrayList<>();

    public AgentAdapter(Function1 callback, Function2 confirmAction, Function2 errorAction) {
        this.callback = callback;
        this.confirmAction = confirmAction;
        this.errorAction = errorAction;
    }

    public final void submit(List<Card> cards) {
        items.clear();
        items.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // This 1/0 split has to match both the layouts onCreateViewHolder inflates and the holder
        // check in onBindViewHolder.
        return items.get(position) instanceof StepResult ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new AnswerViewHolder(this, inflater.inflate(R.layout.item_agent_answer, parent, false));
        }
        return new CardHolder(inflater.inflate(R.layout.item_agent_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Card card = items.get(position);
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).answerText.setText(((StepResult) card).text);
            return;
        }
        CardHolder row = (CardHolder) holder;
        // Holders are recycled, so the tap handler and action row left by the card bound before
        // are cleared first; otherwise a user message could keep an error card's retry buttons.
        row.itemView.setOnClickListener(null);
        row.actions.setVisibility(View.GONE);
        String title;
        String detail;
        if (card instanceof UserMessage) {
            title = "我";
            detail = ((UserMessage) card).text;
        } else if (card instanceof BrowserTab) {
            BrowserTab process = (BrowserTab) card;
            // With title "click" and subtitle "step 2" the line reads "click · step 2"; a null or
            // empty subtitle adds nothing.
            title = process.title + (process.subtitle == null || process.subtitle.isEmpty() ? "" : " · " + process.subtitle);
            // A running or pinned card shows its detail; a finished one folds it away.
            detail = process.running || process.pinned ? process.detail : "";
            row.itemView.setOnClickListener(new ActionClickListener2(0, this, process));
        } else if (card instanceof StatusEvent) {
            title = ((StatusEvent) card).text;
            detail = "";
        } else if (card instanceof ConfirmDeferred) {
            ConfirmDeferred confirm = (ConfirmDeferred) card;
            title = confirm.resolved ? "已处理：" + confirm.text : "需要确认：" + confirm.text;
            detail = confirm.detail;
            // A resolved confirmation keeps the action row hidden, so it cannot be answered a
            // second time from this row.
            if (!confirm.resolved) {
                row.show(row.first, "允许", () -> confirmAction.invoke(confirm.agentId, true));
                row.show(row.second, "拒绝", () -> confirmAction.invoke(confirm.agentId, false));
                // The third button is hidden explicitly because a recycled row may still show it
                // from an error card, where show made it visible.
                row.third.setVisibility(View.GONE);
            }
        } else if (card instanceof ErrorCard) {
            title = ((ErrorCard) card).title;
            detail = ((ErrorCard) card).detail;
            // The id is copied into a local, so each lambda carries the id of the card bound at
            // this moment.
            String id = ((ErrorCard) card).id;
            row.show(row.first, "重试", () -> errorAction.invoke(id, "retry"));
            row.show(row.second, "模型设置", () -> errorAction.invoke(id, "settings"));
            row.show(row.third, "复制诊断", () -> errorAction.invoke(id, "copy"));
        } else {
            title = card.toString();
            detail = "";
        }
        row.titleText.setText(title);
        row.detailText.setText(detail);
        // A null detail, or the empty one set for finished process cards, hides the detail line
        // instead of leaving a blank gap.
        row.detailText.setVisibility(detail == null || detail.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Every card but the answer: a title line and its detail. */
    public static final class CardHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView detailText;
        public final View actions;
        public final TextView first;
        public final TextView second;
        public final TextView third;

        public CardHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.agent_card_title);
            this.detailText = itemView.findViewById(R.id.agent_card_detail);
            this.actions = itemView.findViewById(R.id.agent_card_actions);
            this.first = itemView.findViewById(R.id.agent_card_first);
            this.second = itemView.findViewById(R.id.agent_card_second);
            this.third = itemView.findViewById(R.id.agent_card_third);
        }

        /** Shows the card's action row with one of its buttons running action. */
        final void show(TextView button, String text, Runnable action) {
            actions.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> action.run());
        }
    }
}
