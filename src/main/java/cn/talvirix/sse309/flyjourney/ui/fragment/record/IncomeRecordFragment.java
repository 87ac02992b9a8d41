package cn.talvirix.sse309.flyjourney.ui.fragment.record;

/**
 * 账户明细：收入记录表格（充值时间/消费渠道/金额），与消费记录同一张表
 */
public class IncomeRecordFragment extends ConsumeRecordFragment {
}
