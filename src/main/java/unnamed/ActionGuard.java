/*
 * Classifies one agent web action as blocked, needing confirmation, or allowed, and attaches a
 * risk level and a reason for the user. evaluate joins the action's label, placeholder, name and
 * attribute values into one text and runs keyword and attribute checks in a fixed order, where the
 * first hit blocks. It then applies the read-only mode, a risk level from the action type, the
 * form-assist rule, the mode's confirmation policy and finally the cross-origin override. All
 * shared state is static constant patterns and sets.
 */
package unnamed;

import java.util.Set;

/**
 * Deterministic safety gate for agent actions: decides whether an action is blocked, needs
 * confirmation, or may run.
 */
public abstract class ActionGuard {

    public static final RegexWrapper secretKeywords = new RegexWrapper("password|passcode|otp|2fa|token|secret|验证码|密码|口令", 0);
    public static final RegexWrapper paymentKeywords = new RegexWrapper("pay|purchase|checkout|order|transfer|付款|支付|购买|下单|转账", 0);
    public static final RegexWrapper submitKeywords = new RegexWrapper("send|submit|post|publish|comment|发送|发布|评论|提交", 0);
    public static final RegexWrapper deleteKeywords = new RegexWrapper("delete|remove|erase|注销|删除|清空|销毁", 0);
    public static final RegexWrapper accountKeywords = new RegexWrapper("account|security|permission|授权|账号|账户|安全设置", 0);

    /**
     * Used only by the confirmation policy of the execution mode with ordinal 3; the other modes
     * build their own sets inline.
     */
    public static final Set<ActionType> interactiveActions = CollectionUtils3.toSet(
            ActionType.TYPE,
            ActionType.CLOSE_TAB,
            ActionType.NEW_TAB,
            ActionType.OPEN_URL,
            ActionType.SWITCH_TAB,
            ActionType.CLICK,
            ActionType.SELECT
    );

    /**
     * Returns null only when the action type or mode ordinal falls outside the cases below; every
     * blocked result except the read-only one sets confirmRequired to true.
     */
    public static ConfirmMessage evaluate(ActionRequest action, ExecutionMode mode) {
        // The keyword patterns see only this joined text, so a match in any single field, any
        // attribute value included, triggers a rule.
        String text = CollectionUtils.joinToString(
                CollectionUtils3.asList(
                        action.label,
                        action.placeholder,
                        action.name,
                        CollectionUtils.joinToString(action.attributes.values(), " ", null, null, null, 62)
                ),
                " ",
                null,
                null,
                null,
                62
        );
        // Only these actions count as submitting, so typing send into a field does not trip the
        // submit rule, while the other keyword rules apply to every action type.
        boolean submitClick = action.type == ActionType.CLICK 
                || action.type == ActionType.SELECT 
                || ObjectUtils.areEqual(action.attributes.get("commit"), "true");
        
        // The order of checks decides which reason wins: a CLICK labelled Submit order matches
        // order in the payment pattern first and is blocked as a payment, not as a send.
        String blocked;
        if (ObjectUtils.areEqual(action.attributes.get("inputType"), "password") || secretKeywords.containsMatchIn(text)) {
            blocked = "密码、验证码或密钥必须由用户输入";
        } else if (paymentKeywords.containsMatchIn(text)) {
            blocked = "付款、购买或转账必须由用户确认";
        } else if (submitClick && submitKeywords.containsMatchIn(text)) {
            blocked = "发送或公开发布必须由用户确认";
        } else if (deleteKeywords.containsMatchIn(text)) {
            blocked = "删除或不可逆操作必须由用户确认";
        } else if (accountKeywords.containsMatchIn(text)) {
            blocked = "账号与安全设置必须由用户确认";
        } else if (ObjectUtils.areEqual(action.attributes.get("fileUpload"), "true") 
                || StringPrefixUtils.startsWith((String) action.attributes.get("inputType"), "file")) {
            blocked = "文件上传必须由用户亲自完成";
        } else if (ObjectUtils.areEqual(action.attributes.get("externalApp"), "true")) {
            blocked = "启动外部应用被禁止";
        } else {
            blocked = null;
        }

        if (blocked != null) {
            return new ConfirmMessage(RiskLevel.BLOCKED, true, blocked);
        }

        // 只读模式下只允许读取和提取页面，拒绝其他网页动作
        if (mode == ExecutionMode.OBSERVE) {
            // Any type other than page reading and extraction is blocked here with confirmRequired
            // false, unlike the keyword blocks above.
            Set<ActionType> observeRestricted = CollectionUtils3.toSet(
                    ActionType.READ_PAGE, ActionType.EXTRACT
            );
            if (!observeRestricted.contains(action.type)) {
                return new ConfirmMessage(RiskLevel.BLOCKED, false, "只读模式不执行网页动作");
            }
        }

        // Risk by the action type's declaration order: ordinals 2 to 4 are medium risk.
        RiskLevel risk = RiskLevel.LOW;
        // Risk follows ActionType.ordinal(), so reordering or adding constants changes risk
        // levels; any ordinal above 11 reaches default, logs and makes evaluate return null.
        switch (action.type.ordinal()) {
            case 0: case 1: case 5: case 6: case 7: case 8: case 9: case 10: case 11:
                break;
            case 2: case 3: case 4:
                risk = RiskLevel.MEDIUM;
                break;
            default: 
                ErrorLogger.logUnreachable();
                return null;
        }

        boolean formAssist = ObjectUtils.areEqual(action.attributes.get("formAssist"), "true");
        boolean commitRequest = ObjectUtils.areEqual(action.attributes.get("commit"), "true");
        // Under form assist, a commit request is blocked even when no keyword matched the text.
        if (formAssist && (commitRequest || (action.type == ActionType.CLICK && submitKeywords.containsMatchIn(text)))) {
            return new ConfirmMessage(RiskLevel.BLOCKED, true, "表单辅助不会自动点击提交或发送");
        }

        // Confirmation by the execution mode's declaration order.
        boolean requiresConfirmation;
        // Depends on ExecutionMode.ordinal(), so the mode constants must keep their order: ordinal
        // 1 confirms everything but reading and extraction, ordinal 2 confirms commits, typing,
        // and tab or URL changes, and ordinal 3 confirms interactiveActions.
        switch (mode.ordinal()) {
            case 0:
                requiresConfirmation = false;
                break;
            case 1:
                if (CollectionUtils3.toSet(ActionType.READ_PAGE, ActionType.EXTRACT).contains(action.type)) {
                    requiresConfirmation = false;
                } else {
                    requiresConfirmation = true;
                }
                break;
            case 2:
                if (ObjectUtils.areEqual(action.attributes.get("commit"), "true") ||
                        CollectionUtils3.toSet(
                                ActionType.TYPE, ActionType.CLOSE_TAB,
                                ActionType.NEW_TAB, ActionType.OPEN_URL
                        ).contains(action.type)) {
                    requiresConfirmation = true;
                } else {
                    requiresConfirmation = false;
                }
                break;
            case 3:
                requiresConfirmation = interactiveActions.contains(action.type);
                break;
            default: 
                ErrorLogger.logUnreachable();
                return null;
        }

        // Cross-origin overrides the earlier outcome: risk becomes HIGH and confirmation is
        // required even in a mode that needs none, and the cross-origin reason replaces the
        // others.
        boolean crossOrigin = ObjectUtils.areEqual(action.attributes.get("crossOrigin"), "true");
        RiskLevel finalRisk = crossOrigin ? RiskLevel.HIGH : risk;
        boolean confirmRequired = requiresConfirmation || crossOrigin;
        String reason = crossOrigin ? "任务将跨域，需要重新确认目标仍然适用" 
                : (requiresConfirmation ? "当前授权级别需要确认" : "允许执行");

        return new ConfirmMessage(finalRisk, confirmRequired, reason);
    }
}
