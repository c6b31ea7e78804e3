package app.shared.core.module.base.faq;

/**
 * One FAQ entry: a question and its answer, paired by index from the faq arrays.
 */
public class FaqItem {
    public String question;
    public String answer;
}
