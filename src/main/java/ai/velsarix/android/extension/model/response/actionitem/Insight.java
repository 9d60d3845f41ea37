/*
 * Read-only model of one insight, filled through its fields because it has no setters or
 * constructor. Callers read it through getters, and the nested Payload and Assignee each carry a
 * single value.
 */
package ai.velsarix.android.extension.model.response.actionitem;

/**
 * One insight of an insight_response; payload and assignee stay null when the JSON lacks them.
 */
public class Insight {

    private String id;
    private String type;
    private Payload payload;
    private Assignee assignee;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Payload getPayload() {
        return payload;
    }

    public Assignee getAssignee() {
        return assignee;
    }

    public static class Payload {

        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class Assignee {

        private String name;

        public String getName() {
            return name;
        }
    }

}
