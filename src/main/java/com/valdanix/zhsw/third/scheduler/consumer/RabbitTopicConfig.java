/*
 * Declares the RabbitMQ topology for fifteen change feeds: dept, user, role, menu and roleMenu
 * each have an add, an update and a delete feed. Each feed gets its own queue, its own topic
 * exchange and one binding that joins them. The binding methods call the queue and exchange
 * methods directly. Because the class is a @Configuration, the container routes those calls and
 * returns the registered beans rather than building fresh objects. The numbers pair up, so queueN
 * is used only by bindingN.
 */
package com.valdanix.zhsw.third.scheduler.consumer;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitTopicConfig {



    /**
     * Queue(name) creates a durable, non-exclusive, non-auto-delete queue. Its messages survive a
     * broker restart, and the queue stays in place when its last consumer disconnects.
     */
    @Bean
    Queue queue1() {
        return new Queue("queue-dept-add-topic");
    }

    @Bean
    Queue queue2() {
        return new Queue("queue-dept-update-topic");
    }

    @Bean
    Queue queue3() {
        return new Queue("queue-dept-delete-topic");
    }

    @Bean
    Queue queue4() {
        return new Queue("queue-user-add-topic");
    }

    @Bean
    Queue queue5() {
        return new Queue("queue-user-update-topic");
    }

    @Bean
    Queue queue6() {
        return new Queue("queue-user-delete-topic");
    }

    @Bean
    Queue queue7() {
        return new Queue("queue-role-add-topic");
    }

    @Bean
    Queue queue8() {
        return new Queue("queue-role-update-topic");
    }

    @Bean
    Queue queue9() {
        return new Queue("queue-role-delete-topic");
    }

    @Bean
    Queue queue10() {
        return new Queue("queue-menu-add-topic");
    }

    @Bean
    Queue queue11() {
        return new Queue("queue-menu-update-topic");
    }

    @Bean
    Queue queue12() {
        return new Queue("queue-menu-delete-topic");
    }

    @Bean
    Queue queue13() {
        return new Queue("queue-roleMenu-add-topic");
    }

    @Bean
    Queue queue14() {
        return new Queue("queue-roleMenu-update-topic");
    }

    @Bean
    Queue queue15() {
        return new Queue("queue-roleMenu-delete-topic");
    }
    
    

    /**
     * Each exchange is durable (second argument true) and not auto-deleted (third argument false),
     * matching the queues, so the whole topology persists on the broker.
     */
    @Bean
    TopicExchange deptAddTopicExchange() {
        return new TopicExchange("dept.exchange.topic.add",true,false);
    }

    @Bean
    TopicExchange deptUpdateTopicExchange() {
        return new TopicExchange("dept.exchange.topic.update",true,false);
    }

    @Bean
    TopicExchange deptDeleteTopicExchange() {
        return new TopicExchange("dept.exchange.topic.delete",true,false);
    }

    @Bean
    TopicExchange userAddTopicExchange() {
        return new TopicExchange("user.exchange.topic.add",true,false);
    }

    @Bean
    TopicExchange userUpdateTopicExchange() {
        return new TopicExchange("user.exchange.topic.update",true,false);
    }

    @Bean
    TopicExchange userDeleteTopicExchange() {
        return new TopicExchange("user.exchange.topic.delete",true,false);
    }

    @Bean
    TopicExchange roleAddTopicExchange() {
        return new TopicExchange("role.exchange.topic.add",true,false);
    }

    @Bean
    TopicExchange roleUpdateTopicExchange() {
        return new TopicExchange("role.exchange.topic.update",true,false);
    }

    @Bean
    TopicExchange roleDeleteTopicExchange() {
        return new TopicExchange("role.exchange.topic.delete",true,false);
    }

    @Bean
    TopicExchange menuAddTopicExchange() {
        return new TopicExchange("menu.exchange.topic.add",true,false);
    }

    @Bean
    TopicExchange menuUpdateTopicExchange() {
        return new TopicExchange("menu.exchange.topic.update",true,false);
    }

    @Bean
    TopicExchange menuDeleteTopicExchange() {
        return new TopicExchange("menu.exchange.topic.delete",true,false);
    }

    @Bean
    TopicExchange roleMenuAddTopicExchange() {
        return new TopicExchange("roleMenu.exchange.topic.add",true,false);
    }

    @Bean
    TopicExchange roleMenuUpdateTopicExchange() {
        return new TopicExchange("roleMenu.exchange.topic.update",true,false);
    }

    @Bean
    TopicExchange roleMenuDeleteTopicExchange() {
        return new TopicExchange("roleMenu.exchange.topic.delete",true,false);
    }


    /**
     * Each routing key has no * or # wildcards, so topic matching behaves like an exact match. A
     * message published to dept.exchange.topic.add reaches queue-dept-add-topic only with the key
     * dept.key.topic.add. Any other key, even dept.key.topic.update, is dropped by that exchange
     * because nothing else is bound to it.
     */
    @Bean
    Binding binding1() {
        return BindingBuilder.bind(queue1()).to(deptAddTopicExchange()).with("dept.key.topic.add");
    }

    @Bean
    Binding binding2() {
        return BindingBuilder.bind(queue2()).to(deptUpdateTopicExchange()).with("dept.key.topic.update");
    }

    @Bean
    Binding binding3() {
        return BindingBuilder.bind(queue3()).to(deptDeleteTopicExchange()).with("dept.key.topic.delete");
    }

    @Bean
    Binding binding4() {
        return BindingBuilder.bind(queue4()).to(userAddTopicExchange()).with("user.key.topic.add");
    }

    @Bean
    Binding binding5() {
        return BindingBuilder.bind(queue5()).to(userUpdateTopicExchange()).with("user.key.topic.update");
    }

    @Bean
    Binding binding6() {
        return BindingBuilder.bind(queue6()).to(userDeleteTopicExchange()).with("user.key.topic.delete");
    }

    @Bean
    Binding binding7() {
        return BindingBuilder.bind(queue7()).to(roleAddTopicExchange()).with("role.key.topic.add");
    }

    @Bean
    Binding binding8() {
        return BindingBuilder.bind(queue8()).to(roleUpdateTopicExchange()).with("role.key.topic.update");
    }

    @Bean
    Binding binding9() {
        return BindingBuilder.bind(queue9()).to(roleDeleteTopicExchange()).with("role.key.topic.delete");
    }

    @Bean
    Binding binding10() {
        return BindingBuilder.bind(queue10()).to(menuAddTopicExchange()).with("menu.key.topic.add");
    }

    @Bean
    Binding binding11() {
        return BindingBuilder.bind(queue11()).to(menuUpdateTopicExchange()).with("menu.key.topic.update");
    }

    @Bean
    Binding binding12() {
        return BindingBuilder.bind(queue12()).to(menuDeleteTopicExchange()).with("menu.key.topic.delete");
    }

    @Bean
    Binding binding13() {
        // The roleMenu names keep their mixed case, and RabbitMQ names and routing keys are
        // case-sensitive, so rolemenu.key.topic.add would not match this binding.
        return BindingBuilder.bind(queue13()).to(roleMenuAddTopicExchange()).with("roleMenu.key.topic.add");
    }

    @Bean
    Binding binding14() {
        return BindingBuilder.bind(queue14()).to(roleMenuUpdateTopicExchange()).with("roleMenu.key.topic.update");
    }

    @Bean
    Binding binding15() {
        // A new feed needs a new queue, exchange and binding method, each with a unique method
        // name, because Spring registers each bean under its method name.
        return BindingBuilder.bind(queue15()).to(roleMenuDeleteTopicExchange()).with("roleMenu.key.topic.delete");
    }


}
